package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.common.OnlineConfig;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import com.unity3d.player.UnityPlayer;

import stubserver.ConfigStatsEndpoints;
import stubserver.Waits;

/** What the tests do as the user and the servers: find and tap views, wait for the online config. */
public final class Screens {
    private Screens() {
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows the text, or the first clickable parent of it. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        assertTrue("no \"" + text + "\" on screen", view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Puts the values on the config server and waits until the app's online config holds them. */
    public static void serveConfig(Map<String, String> values) throws InterruptedException {
        ConfigStatsEndpoints.CONFIG.putAll(values);
        OnlineConfig.updateOnlineConfig(RuntimeEnvironment.getApplication());
        Waits.until("the online config to bring " + values.keySet(), 20000, () -> values.entrySet().stream()
                .allMatch(e -> TextUtils.equals(e.getValue(), OnlineConfig.getOnlineConfigParams(e.getKey()))));
    }

    /** How many messages of that name the game got. */
    public static int count(String method) {
        int n = 0;
        for (String[] m : UnityPlayer.sentMessages()) {
            n += method.equals(m[1]) ? 1 : 0;
        }
        return n;
    }

    /** Waits for the game's message of that name after the first `seen` ones: its text. */
    public static String awaitNext(String method, int seen) {
        Waits.until("the game's " + method, 60000, () -> count(method) > seen);
        int n = 0;
        for (String[] m : UnityPlayer.sentMessages()) {
            if (method.equals(m[1]) && ++n > seen) {
                return m[2];
            }
        }
        throw new AssertionError(method);
    }
}

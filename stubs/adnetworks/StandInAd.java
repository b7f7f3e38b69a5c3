// Shared part of the ad network SDK stand-ins (Google Mobile Ads, AppLovin, BidMachine, Bigo,
// Columbus, Facebook Audience Network, InMobi, Five): no SDK loads a real ad here. Each fills with a
// plain placeholder ad, a solid shape with the network's name, through the SDK's own callbacks; a
// test can make a network answer no fill or an error, which the SDK reports through its own
// failure callback. Answers arrive on the main thread, after the call, as the SDKs deliver them.
package adnetworks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInAd {

    /** How a network answers its next ad requests. */
    public enum Answer { FILL, NO_FILL, ERROR }

    /** What happens to a full-screen placeholder: it shows, the user taps it, the user closes it. */
    public interface FullScreenEvents {
        void onShown();

        void onClicked();

        void onClosed();
    }

    private static final Map<String, Answer> ANSWERS = new ConcurrentHashMap<>();
    private static final List<String> ASKED = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    /** A test's call: the network answers every request this way from now on. */
    public static void answer(String network, Answer answer) {
        ANSWERS.put(network, answer);
    }

    /** Every network fills again. */
    public static void reset() {
        ANSWERS.clear();
        ASKED.clear();
    }

    /** The networks asked for an ad so far, in order. */
    public static List<String> asked() {
        return new ArrayList<>(ASKED);
    }

    /** A network is asked for an ad: how it answers. */
    public static Answer answerFor(String network) {
        ASKED.add(network);
        Answer answer = ANSWERS.get(network);
        return answer == null ? Answer.FILL : answer;
    }

    /** Delivers an SDK callback on the main thread, after the current call. */
    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /** The placeholder creative: the network's name on a solid shape of the network's colour. */
    public static TextView creative(Context context, String network) {
        TextView view = new TextView(context);
        view.setText(network + " ad");
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(colour(network));
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    /** A full-screen placeholder over the activity: a tap on the ad is a click, the button closes it. */
    public static void showFullScreen(final Activity activity, String network, final FullScreenEvents events) {
        final FrameLayout cover = new FrameLayout(activity);
        cover.setClickable(true);
        TextView ad = creative(activity, network);
        ad.setOnClickListener(v -> events.onClicked());
        cover.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (cover.getParent() instanceof ViewGroup) {
                ((ViewGroup) cover.getParent()).removeView(cover);
                events.onClosed();
            }
        });
        cover.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(events::onShown);
    }

    /** A dark colour of the network's own, so white text stays readable and networks tell apart. */
    private static int colour(String network) {
        int hash = network.hashCode();
        return Color.rgb(40 + (hash & 0x5F), 40 + ((hash >> 8) & 0x5F), 40 + ((hash >> 16) & 0x5F));
    }
}

// Stand-in for the Bigo Ads SDK's entry (an AAR): the user's consents, and its start, which succeeds
// once an app id is given; the init listener is called off the main thread, as the SDK may do.
package sg.bigo.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.EnumMap;
import java.util.Map;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {
    private static final Map<ConsentOptions, Boolean> CONSENTS = new EnumMap<>(ConsentOptions.class);
    private static volatile boolean initialized;

    public interface InitListener {
        void onInitialized();
    }

    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
        synchronized (CONSENTS) {
            CONSENTS.put(option, consent);
        }
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        if (TextUtils.isEmpty(config.getAppId())) {
            return;
        }
        new Thread(() -> {
            initialized = true;
            if (listener != null) {
                listener.onInitialized();
            }
        }, "bigo-init").start();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

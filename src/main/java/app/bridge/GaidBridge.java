/*
 * Keeps the GaidProvider that initGaid finds and reads the GAID from it.
 */
package app.bridge;

import com.common.route.gaid.GaidProvider;

import router.ServiceLocator;

public abstract class GaidBridge {
    private static GaidProvider provider;

    /**
     * Returns null, not "", before initGaid has run or when no provider was found.
     */
    public static String getGaid() {
        return provider != null ? provider.getGAID() : null;
    }

    public static void initGaid() {
        provider = ServiceLocator.getInstance().getProvider(GaidProvider.class);
        if (provider != null) {
            provider.initGaid();
        }
    }
}

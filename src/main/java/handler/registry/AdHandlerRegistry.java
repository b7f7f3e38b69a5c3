/*
 * Singleton registry of MBridge ad handlers keyed by placement id, created lazily through the
 * holder class. Each put/get pair shares one HashMap: interstitial-video handlers live in
 * interstitialHandlers, reward-video handlers in interstitialVideoHandlers, and new-interstitial
 * handlers in rewardVideoHandlers. A repeated placement id replaces the earlier handler, and an
 * unknown id returns null.
 */
package handler.registry;

import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告处理器注册表
 * 单例模式，使用静态内部类实现
 */
public final class AdHandlerRegistry {
    /**
     * Holds MBRewardVideoHandler values, written by putRewardVideoHandler.
     */
    private Map interstitialVideoHandlers = new HashMap();
    /**
     * Holds MBInterstitialVideoHandler values.
     */
    private Map interstitialHandlers = new HashMap();
    /**
     * Holds MBNewInterstitialHandler values.
     */
    private Map rewardVideoHandlers = new HashMap();

    private abstract static class InstanceHolder {
        private static final AdHandlerRegistry INSTANCE = new AdHandlerRegistry();
    }

    public static AdHandlerRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void putInterstitialVideoHandler(String placementId, MBInterstitialVideoHandler handler) {
        if (interstitialHandlers != null) {
            interstitialHandlers.put(placementId, handler);
        }
    }

    public void putRewardVideoHandler(String placementId, MBRewardVideoHandler handler) {
        if (interstitialVideoHandlers != null) {
            interstitialVideoHandlers.put(placementId, handler);
        }
    }

    public MBInterstitialVideoHandler getInterstitialVideoHandler(String placementId) {
        if (interstitialHandlers != null && interstitialHandlers.containsKey(placementId)) {
            // The cast relies on this map receiving values only from putInterstitialVideoHandler.
            return (MBInterstitialVideoHandler) interstitialHandlers.get(placementId);
        } else {
            return null;
        }
    }

    public MBNewInterstitialHandler getInterstitialHandler(String placementId) {
        if (rewardVideoHandlers != null && rewardVideoHandlers.containsKey(placementId)) {
            return (MBNewInterstitialHandler) rewardVideoHandlers.get(placementId);
        } else {
            return null;
        }
    }

    public MBRewardVideoHandler getRewardVideoHandler(String placementId) {
        if (interstitialVideoHandlers != null && interstitialVideoHandlers.containsKey(placementId)) {
            return (MBRewardVideoHandler) interstitialVideoHandlers.get(placementId);
        } else {
            return null;
        }
    }

    public void putInterstitialHandler(String placementId, MBNewInterstitialHandler handler) {
        if (rewardVideoHandlers != null) {
            rewardVideoHandlers.put(placementId, handler);
        }
    }

    /**
     * Private, so instances come only from InstanceHolder.
     */
    private AdHandlerRegistry() {}
}

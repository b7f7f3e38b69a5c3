package com.jh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.jh.sdk.AdsSdkFacade;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import adconfig.AdConfig2;
import adconfig.AdzRevenueConfig;

/**
 * The ad prices and the pauses between ads: a network's share of a price, the revenue filter of
 * the config, the request pause of a network after a request that brought no ad, and the pause
 * after an ad of a slot was closed (the slot's reqInterTime).
 */
public class PriceUtils {
    private static final PriceUtils INSTANCE = new PriceUtils();

    private final Map<String, Long> closedAt = new HashMap<>();
    private final Map<String, Long> noFillAt = new HashMap<>();
    private long pausedAt;

    public static PriceUtils getInstance() {
        return INSTANCE;
    }

    /** The app's part of a network's price. */
    public double getAdRealPrice(double price, double sharePercent) {
        return sharePercent > 0 && sharePercent < 1 ? price * sharePercent : price;
    }

    /** The price of a won bid as the win notice reports it: the app's part too. */
    public double getReceiveBidPrice(double price, double sharePercent) {
        return getAdRealPrice(price, sharePercent);
    }

    /** Revenue outside the network's filter of the config is not reported. */
    public static boolean canReportPurchase(double revenue, String adzPlat, HashMap<String, AdzRevenueConfig> filters) {
        if (filters == null || filters.isEmpty() || adzPlat == null) {
            return true;
        }
        AdzRevenueConfig filter = filters.get(adzPlat);
        if (filter == null) {
            return true;
        }
        return revenue >= filter.minPrice && (filter.maxPrice <= 0 || revenue <= filter.maxPrice);
    }

    /** The filter key of a network from its adapter's class name. */
    /** The price of a MAX fill, in the unit of the slot's prices; a fill without revenue is 0. */
    public static double getMaxPriceSuccessPlat(MaxAd ad, AdConfig2 slotConfig, boolean bidding) {
        return ad == null || !(ad.getRevenue() > 0) ? 0 : ad.getRevenue();
    }

    public static String getAdzPlatByName(String className) {
        return className == null ? "" : className.toLowerCase(Locale.ROOT);
    }

    // ---- the pause between a slot's ads ----

    private boolean canShow(String adzCode) {
        AdConfig2 config = AdsSdkFacade.getInstance().adzConfigs.get(adzCode);
        Long closed;
        synchronized (closedAt) {
            closed = closedAt.get(adzCode);
        }
        if (config == null || closed == null) {
            return true;
        }
        return System.currentTimeMillis() - closed >= config.reqInterTime * 1000;
    }

    private void closed(String adzCode) {
        synchronized (closedAt) {
            closedAt.put(adzCode, System.currentTimeMillis());
        }
    }

    public boolean canShowNormalBanner() {
        return canShow("BANNER");
    }

    public boolean canShowCollaspBanner() {
        return canShow("BANNER2");
    }

    public boolean canShowBanner3() {
        return canShow("BANNER3");
    }

    /** The game-play interstitial ("1") and the main one pause on their own. */
    public boolean canShowIntertitial(Context context, String adsT, String gameGroupIntersType) {
        return canShow(intersCode(gameGroupIntersType));
    }

    public boolean canShowSplash(String adzCode) {
        return canShow(adzCode);
    }

    public boolean canShowVideo(Context context) {
        return canShow("VIDEO");
    }

    public boolean canShowInsertVideo(Context context) {
        return canShow("VIDEO2");
    }

    public boolean canShowCustomVideo(Context context) {
        return canShow("VIDEO3");
    }

    private static String intersCode(String gameGroupIntersType) {
        return "1".equals(gameGroupIntersType) ? "INTERSTITAL5" : "INTERSTITAL";
    }

    public void setCollaspBannerClose() {
        closed("BANNER2");
    }

    public void setBanner3Close() {
        closed("BANNER3");
    }

    public void setIntersClose(String adsT, String gameGroupIntersType) {
        closed(intersCode(gameGroupIntersType));
    }

    public void setVideoClose() {
        closed("VIDEO");
    }

    public void setInsertVideoClose() {
        closed("VIDEO2");
    }

    public void setCustomVideoClose() {
        closed("VIDEO3");
    }

    /** Time in the background does not count toward the pauses. */
    public void pause() {
        pausedAt = System.currentTimeMillis();
    }

    public void resume() {
        if (pausedAt == 0) {
            return;
        }
        long away = System.currentTimeMillis() - pausedAt;
        pausedAt = 0;
        synchronized (closedAt) {
            for (Map.Entry<String, Long> entry : closedAt.entrySet()) {
                entry.setValue(entry.getValue() + away);
            }
        }
    }

    // ---- the request pause of a network ----

    private static String reqKey(int platId, int adzType, String adzId) {
        return platId + "_" + adzType + "_" + adzId;
    }

    /** A network that brought no ad waits reqInter seconds before it is asked again. */
    public boolean canReqInterAd(int platId, int adzType, String adzId, int reqInterSeconds) {
        if (reqInterSeconds <= 0) {
            return true;
        }
        Long last;
        synchronized (noFillAt) {
            last = noFillAt.get(reqKey(platId, adzType, adzId));
        }
        return last == null || System.currentTimeMillis() - last >= reqInterSeconds * 1000L;
    }

    public void setReqInterAdResult(int platId, int adzType, String adzId, boolean filled) {
        String key = reqKey(platId, adzType, adzId);
        synchronized (noFillAt) {
            if (filled) {
                noFillAt.remove(key);
            } else if (!TextUtils.isEmpty(key)) {
                noFillAt.put(key, System.currentTimeMillis());
            }
        }
    }
}

/*
 * Checks single ad rules without a game screen: the custom video's fallback to a previous manager,
 * the price filter on reported revenue, the daily request caps of networks and slots, and the VAST
 * parser's error report. Manager is a controller whose readiness is fixed when it is built and
 * which records each show call it gets, so a test can see which of two registered managers was
 * asked. The facade and the request counter are reached through getInstance, while the other
 * objects are built inside each test.
 */
package com.jh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;

import com.jh.manager.BaseAdController;
import com.jh.utils.NumUtil;
import com.jh.utils.PriceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adconfig.AdConfigS2S;
import adconfig.AdPlatConfig;
import adconfig.AdPlatformConfig;
import adconfig.AdzRevenueConfig;
import adlistener.BannerListener2;
import adlistener.InterstitialListener;
import adlistener.VideoListener;
import vast.VastParser;

/**
 * The runner supplies the Android classes and the main looper that the VAST test runs before it
 * asserts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsRulesTest {

    /** A manager that is ready or not and records what it is asked to show. */
    static class Manager extends BaseAdController {
        /**
         * The fixed answer of isCustomVideoReady, set in the constructor.
         */
        final boolean ready;
        /**
         * Gets "custom video" or "video" for each show call, in order; the tests compare whole
         * lists, so one extra show call fails them.
         */
        final List<String> shown = new ArrayList<>();

        Manager(boolean ready) {
            this.ready = ready;
        }

        public boolean isCustomVideoReady() {
            return ready;
        }

        public void showCustomVideo() {
            shown.add("custom video");
        }

        public void showVideo(String from) {
            shown.add("video");
        }

        /**
         * The other overrides do nothing or answer false, so nothing but the custom video calls
         * leaves a trace.
         */
        public void loadInterstitial() {
        }

        public void loadVideo() {
        }

        public void hiddenBanner() {
        }

        public void showInterstitial(String from) {
        }

        public boolean isInterstitialReady(String scenes) {
            return false;
        }

        public boolean isVideoReady() {
            return false;
        }

        public void resume(Context context) {
        }

        public void pause(Context context) {
        }

        public void stop(Context context) {
        }

        public void onConfigurationChanged(Context context, Configuration newConfig) {
        }

        public boolean onBackPressed() {
            return false;
        }

        public void initInterstitial(AdPlatConfig config, Context context, InterstitialListener listener) {
        }

        public void initVideo(AdConfigS2S config, Context context, VideoListener listener) {
        }

        public void initBanner(AdPlatformConfig config, Context context, BannerListener2 listener, ViewGroup container) {
        }
    }

    /** When the custom video's current manager has none ready, the previous one shows its custom video. */
    @Test
    public void theCustomVideoFallsBackToThePreviousManagersCustomVideo() {
        // The current manager has no custom video ready; the previous one has.
        Manager current = new Manager(false);
        Manager previous = new Manager(true);
        HashMap<String, BaseAdController> managers = new HashMap<>();
        // The facade receives the managers under these two names; the assertions expect the ADV
        // one to act as current and the MAX one as previous.
        managers.put("DAUAdsManagerADV", current);
        managers.put("DAUAdsManagerMAX", previous);
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        ads.initManagerClass(managers);
        // A type 4 slot with code VIDEO3 and videotype 2, put into the facade's slot map so that
        // initCustomVideo finds it.
        AdConfigS2S custom = new AdConfigS2S(4, "VIDEO3");
        custom.videotype = 2;
        ads.adzConfigs.put("VIDEO3", custom);
        // initCustomVideo runs twice, with union type 3 and then 0, before the show call.
        custom.adzUnionType = 3;
        ads.initCustomVideo(null, null);
        custom.adzUnionType = 0;
        ads.initCustomVideo(null, null);

        // Current is not ready, so its list stays empty and previous gets exactly one "custom
        // video".
        ads.showCustomVideo("shop");
        assertEquals(new ArrayList<String>(), current.shown);
        assertEquals(List.of("custom video"), previous.shown);
    }

    /** Revenue outside the network's filter of the config is not reported; no filter lets all pass. */
    @Test
    public void theRevenueFilterKeepsOutliersOut() {
        // The filter for "ortb" passes prices from 0.001 to 0.05.
        AdzRevenueConfig filter = new AdzRevenueConfig();
        filter.minPrice = 0.001;
        filter.maxPrice = 0.05;
        HashMap<String, AdzRevenueConfig> filters = new HashMap<>();
        filters.put("ortb", filter);
        // 0.0025 is inside the range and passes; 0.5 is above it and 0.0001 below it, so both are
        // held back.
        assertTrue(PriceUtils.canReportPurchase(0.0025, "ortb", filters));
        assertFalse(PriceUtils.canReportPurchase(0.5, "ortb", filters));
        assertFalse(PriceUtils.canReportPurchase(0.0001, "ortb", filters));
        // "other" has no filter in the map, so even 0.5 is reported.
        assertTrue(PriceUtils.canReportPurchase(0.5, "other", filters));
    }

    /** A network's daily request cap of the config stops it; the slot's own cap stops the slot. */
    @Test
    public void theDailyCapsStopRequests() {
        AdConfigS2S slot = new AdConfigS2S(4, "VIDEO");
        // The slot's own cap is 3 requests.
        slot.timesLimit = 3;
        NumUtil counts = NumUtil.getInstance();
        // Two requests are counted for network 901 on this slot.
        counts.addReqNum(slot, 901);
        counts.addReqNum(slot, 901);
        // With a per-network cap of 2, network 901 at 2 is stopped while 902 at 0 is not.
        assertFalse(counts.canReqMaxNum(slot, 2, 901));
        assertTrue(counts.canReqMaxNum(slot, 2, 902));
        // The slot holds 2 of its 3; after one more, for 902, the total reaches 3 and the slot is
        // stopped, so the slot cap adds up every network.
        assertTrue(counts.canBaseConfigReqMaxNum(slot));
        counts.addReqNum(slot, 902);
        assertFalse(counts.canBaseConfigReqMaxNum(slot));
    }

    /** A VAST answer without a media file fails with its error address. */
    @Test
    public void aVastWithoutMediaFails() {
        List<String> heard = new ArrayList<>();
        // Both callbacks write into one list, so a single assertion checks which one fired and
        // with what.
        VastParser parser = new VastParser(new VastParser.VastParserListener() {
            public void onParsed(String mediaUrl) {
                heard.add("media " + mediaUrl);
            }

            public void onError(String type, String url) {
                heard.add(type + " " + url);
            }
        });
        // The answer has an Error element and a Linear creative with a duration, but no media
        // files.
        parser.parse("<VAST><Ad><InLine><Error>https://dads.example/err</Error><Creatives><Creative><Linear>"
                + "<Duration>00:00:15</Duration></Linear></Creative></Creatives></InLine></Ad></VAST>");
        // The main looper runs its queued work first, so a result posted to it arrives before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the error callback fired, with type VAST_NO_MEDIA and the Error element's address.
        assertEquals(List.of("VAST_NO_MEDIA https://dads.example/err"), heard);
    }
}

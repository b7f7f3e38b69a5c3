package com.jh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static stubserver.Waits.until;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.AdsEndpoints;
import stubserver.StubServer;
import stubserver.Waits;

@RunWith(RobolectricTestRunner.class)
public class AdConfigRefreshTest {

    @BeforeClass
    public static void serverFirst() {
        AdsHost.serverFirst();
    }

    /** The ads close after each test, as when the game exits; the config server hands out the shipped config again. */
    @After
    public void closeTheGame() {
        AdsHost.finish();
    }

    /** The config server has a newer config when the app starts: it names another bidder for the video slot. */
    private static JsonObject newerConfig() throws Exception {
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("src/main/assets/ad_config.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        config.addProperty("cfgVer", "2");
        config.getAsJsonArray("adzConfigs").get(2).getAsJsonObject().getAsJsonArray("bidPlatVirIds")
                .get(0).getAsJsonObject().addProperty("platformId", 7);
        return config;
    }

    /** The game screen opens with the config server handing out this config; returns once it was asked and answered. */
    private static void startWithServerConfig(String config) {
        AdsEndpoints.setConfig(config);
        int asked = AdsHost.SERVER.calls("/ads/config").size();
        AdsHost.gameScreen();
        until("the config asked", 60000, () -> AdsHost.SERVER.calls("/ads/config").size() > asked);
        Waits.untilRequestsEnd();
        AdsHost.idle();
    }

    /** The refreshed config replaces the shipped one: the next video round asks the new bidder. */
    @Test
    public void aRefreshedConfigChangesTheVideoSlot() throws Exception {
        AdsEndpoints.setConfig(newerConfig().toString());
        AdsHost.gameScreen();
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        until("the new config", 60000, () -> "2".equals(ads.cfgVer));
        assertEquals(7, ads.getVideoConfig(4, 0).bidPlatVirIds.get(0).platformId);

        ads.loadVideo();
        until("a ready video", 60000, ads::isVideoReady);
        boolean askedNewBidder = false;
        for (StubServer.Call call : AdsHost.SERVER.calls("/ads/bid/")) {
            askedNewBidder |= call.body.contains("\"platformId\":7") && call.body.contains("\"zKey\":\"VIDEO\"");
        }
        assertEquals(true, askedNewBidder);
    }

    /** The config server's config has no slots when the app starts: it is refused and changes nothing. */
    @Test
    public void aConfigWithoutSlotsChangesNothing() {
        startWithServerConfig("{\"appId\":\"another-app\",\"cfgVer\":\"9\",\"adzConfigs\":[]}");
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        assertEquals("1", ads.cfgVer);
        assertEquals("space-fighter-ads", ads.appId);
    }

    /** The config server's config has a slot with a field of the wrong type: it is refused, and every slot stays as shipped. */
    @Test
    public void aConfigWithABrokenSlotChangesNothing() throws Exception {
        JsonObject config = newerConfig();
        config.getAsJsonArray("adzConfigs").get(3).getAsJsonObject().addProperty("reqOutTime", "two minutes");
        startWithServerConfig(config.toString());
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        assertEquals(3, ads.getVideoConfig(4, 0).bidPlatVirIds.get(0).platformId);
        assertNotNull(ads.getIconConfig(7));
    }
}

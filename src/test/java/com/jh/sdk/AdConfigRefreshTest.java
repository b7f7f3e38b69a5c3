package com.jh.sdk;

import static com.jh.sdk.AdsHost.waitFor;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import space.fighter.shooting.games.GameAct;
import stubserver.AdsEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdConfigRefreshTest {

    @After
    public void shippedConfigAgain() {
        AdsEndpoints.reset();
    }

    /** The config server names another bidder for the video slot: the next video round asks that one. */
    @Test
    public void aRefreshedConfigChangesTheVideoSlot() throws Exception {
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("src/main/assets/ad_config.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        config.addProperty("cfgVer", "2");
        config.getAsJsonArray("adzConfigs").get(2).getAsJsonObject().getAsJsonArray("bidPlatVirIds")
                .get(0).getAsJsonObject().addProperty("platformId", 7);
        AdsEndpoints.setConfig(config.toString());

        GameAct game = AdsHost.gameScreen();
        AdsHost.startAds(game);
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        waitFor("the new config", () -> "2".equals(ads.cfgVer));
        assertEquals(7, ads.getVideoConfig(4, 0).bidPlatVirIds.get(0).platformId);

        ads.loadVideo();
        waitFor("a ready video", ads::isVideoReady);
        boolean askedNewBidder = false;
        for (StubServer.Call call : AdsHost.SERVER.calls("/ads/bid/")) {
            askedNewBidder |= call.body.contains("\"platformId\":7") && call.body.contains("\"zKey\":\"VIDEO\"");
        }
        assertEquals(true, askedNewBidder);
    }
}

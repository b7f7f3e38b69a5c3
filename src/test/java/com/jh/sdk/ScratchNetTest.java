package com.jh.sdk;

import static com.jh.sdk.AdsHost.gameGot;
import static com.jh.sdk.AdsHost.screen;
import static com.jh.sdk.AdsHost.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import space.fighter.shooting.games.GameAct;
import stubserver.AdsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ScratchNetTest {
    @Test
    public void unityVideo() throws Exception {
        String cfg = "{\"appId\":\"space-fighter-ads\",\"cfgVer\":\"7\",\"adzConfigs\":[{\"adzCode\":\"VIDEO\",\"adzId\":\"video-1\",\"adzType\":4,\"videotype\":0,\"adzUnionType\":0,"
                + "\"reqOutTime\":30,\"skipOutTime\":60,\"bidTimeOut\":5,\"adPlatDistribConfigs\":[{\"platId\":642,\"groupId\":1,\"priority\":1,\"percent\":100,\"adIdVals\":\"unity-game,rewardedVideo\"}]},"
                + "{\"adzCode\":\"NATIVE\",\"adzType\":5,\"adzUnionType\":0,\"callBackGameParams\":{\"pid\":\"native-1\"}}]}";
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad_config.json").toPath(), cfg.getBytes(StandardCharsets.UTF_8));
        AdsEndpoints.setConfig(cfg);
        GameAct game = AdsHost.startGame();
        AdsHost.startAds(game);
        AdsSdkFacade ads = AdsSdkFacade.getInstance();
        ads.loadVideo();
        waitFor("a ready video", ads::isVideoReady);
        ads.showVideo("reward");
        AdsHost.idle();
        System.out.println("SCREEN " + screen(game));
        System.out.println("GAME " + AdsHost.toGame());
    }
}

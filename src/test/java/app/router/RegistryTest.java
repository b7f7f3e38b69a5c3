/*
 * Checks, under Robolectric, the process-wide ServiceLocator and the bridges built on it. It
 * covers which implementation class each provider interface resolves to, how single and multi
 * routes differ, and whether calls made through bridge helpers and GameSdk reach their provider or
 * the game. Lookups go through providerOf, which reduces a provider to its class name so the
 * expectations are plain strings. The game-message test needs GameAct set up before GameSdk is
 * called, and the main looper idled before the messages UnityPlayer recorded are read.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.common.game.GameSdk;
import com.common.route.account.AccountLoginProvider;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.age.AgeProvider;
import com.common.route.banhao.BanhaoProvider;
import com.common.route.deviceinfo.DeviceInfoProvider;
import com.common.route.feedback.FeedBackProvider;
import com.common.route.pay.PayProvider;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.redeem.RedeemProvider;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.common.route.statistic.bugly.BuglyProvider;
import com.common.route.task.TaskProvider;
import com.common.route.upgrade.ForceUpdateProvider;
import com.common.route.watch.WatchProvider;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.bridge.DeviceInfoHelper;
import app.bridge.WatchHelper;
import router.ServiceLocator;
import space.fighter.shooting.games.GameAct;

@RunWith(RobolectricTestRunner.class)
public class RegistryTest {

    /**
     * Returns the fully qualified class name of whatever getService hands out for the type, or
     * null when it hands out nothing, so a missing registration and a class that is no provider
     * both read as null.
     */
    private static String providerOf(Class<?> type) {
        Object provider = ServiceLocator.getInstance().getService(type);
        return provider == null ? null : provider.getClass().getName();
    }

    @Test
    public void theRegistryBuiltAtStartHandsOutEachRegisteredProvider() {
        // Each expectation pins one interface to one implementation class name, so renaming or
        // moving an implementation means changing its string here.
        assertEquals("app.login.AccountLoginProviderImpl", providerOf(AccountLoginProvider.class));
        assertEquals("com.adv.core.AdsManagerImp", providerOf(AdsManagerProvider.class));
        assertEquals("app.prompt.AgeProviderImpl", providerOf(AgeProvider.class));
        assertEquals("app.prompt.ForceUpdateChecker", providerOf(ForceUpdateProvider.class));
        assertEquals("app.gdpr.GdprProviderImpl", providerOf(GDPRProvider.class));
        assertEquals("privacy.PrivacyProviderImpl", providerOf(PrivacyBaseProvider.class));
        assertEquals("app.pay.PayProviderImpl", providerOf(PayProvider.class));
        assertEquals("redeem.RedeemProviderImpl", providerOf(RedeemProvider.class));
        assertEquals("com.common.tasks.manager.TaskProviderImpl", providerOf(TaskProvider.class));
        assertEquals("com.common.third.manager.DeviceInfoProviderImpl", providerOf(DeviceInfoProvider.class));
        // a registered provider wins over the compliance default of the same interface
        assertEquals("app.feedback.FeedBackProviderImpl", providerOf(FeedBackProvider.class));
        assertEquals("sensitive.share.SensitiveWordService", providerOf(SensitiveWordProvider.class));
        // the default stands when nothing else is registered
        assertEquals("app.providers.BanhaoProviderStub", providerOf(BanhaoProvider.class));
        // a multi route is found in the list, not as a single provider
        assertNull(providerOf(BuglyProvider.class));
        // getServices returns the multi route's list, and exactly one Bugly provider is expected
        // in it.
        List<BuglyProvider> bugly = ServiceLocator.getInstance().getServices(BuglyProvider.class);
        assertEquals(1, bugly.size());
        // no provider for an interface that nothing registers, nor for a class that is no provider
        assertNull(providerOf(WatchProvider.class));
        assertNull(providerOf(String.class));
    }

    @Test
    public void aBridgeCallReachesItsProviderAndItsAnswerComesBack() {
        // Writes a known ANDROID_ID into Robolectric's secure settings, so the value the helper
        // gets back through its provider can be compared with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", DeviceInfoHelper.getAndroidId());
    }

    @Test
    public void aBridgeWithNoProviderAnswersItsFallback() {
        // The one-element array lets the lambda store the callback's code; -1 means the callback
        // never ran, so finding 0 right after the call shows the fallback answered before
        // initWatchConnect returned.
        int[] state = {-1};
        WatchHelper.getInstance().initWatchConnect(code -> state[0] = code);
        assertEquals(0, state[0]);
    }

    @Test
    public void aGameSdkCallReachesTheGameWithItsSlotsEventAndKeys() {
        // The game activity must exist before the login callback, so the message has a game to
        // reach.
        Robolectric.buildActivity(GameAct.class).setup();
        GameSdk.loginCallback(1, "player-7");
        // Idling the main looper runs work the callback posted, so its message is recorded before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String[]> sent = UnityPlayer.sentMessages();
        assertNotNull(sent);
        // Index 1 of a recorded message is the method name and index 2 its payload; the newest one
        // is checked, and the payload is the failure message, so code 1 and "player-7" must appear
        // as "code":1 and "userInfo":"player-7".
        String[] last = sent.get(sent.size() - 1);
        assertEquals("loginCallback", last[1]);
        assertTrue(last[2], last[2].contains("\"code\":1") && last[2].contains("\"userInfo\":\"player-7\""));
    }
}

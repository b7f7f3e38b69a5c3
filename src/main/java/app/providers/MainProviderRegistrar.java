/*
 * Binds the app's third-party service implementations on the default RouteManager in a single
 * register call. Twelve interfaces each get a single route to one new implementation instance. Two
 * more are added with addMultiRoute under a key string.
 */
package app.providers;

import installreferrer.GoogleInstallReferrerManager;
import app.router.RouteManager;
import com.common.third.manager.AnnouncementProviderImp;
import com.common.third.manager.AppsFlyerProviderImp;
import com.common.third.manager.BuglyProviderImpl;
import com.common.third.manager.DeviceInfoProviderImpl;
import com.common.third.manager.FirebaseProviderImpl;
import com.common.third.manager.GaidProviderImpl;
import com.common.third.manager.IxmeTecProviderImp;
import com.common.third.manager.LogRecordProviderImpl;
import com.common.third.manager.LogcatProviderImpl;

import com.adv.core.AdsManagerImp;
import com.common.account.adapter.AccountLoginAdapterProvider;
import com.common.account.adapter.LoginGoogleAdapter;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.announcement.AnnouncementProvider;
import com.common.route.deviceinfo.DeviceInfoProvider;
import com.common.route.gaid.GaidProvider;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.installreferrer.InstallReferrerProvider;
import com.common.route.log.LogRecordProvider;
import com.common.route.logcat.LogcatProvider;
import com.common.route.report.ReportAppPurchaseProvider;
import com.common.route.statistic.af.AppsFlyerProvider;
import com.common.route.statistic.bugly.BuglyProvider;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.common.route.task.TaskProvider;
import com.common.tasks.manager.TaskProviderImpl;
import com.utils.PurchaseRevenueReport;

public final class MainProviderRegistrar {

    public void register() {
        // Every register call constructs a new instance of each implementation below before
        // handing it to the router.
        RouteManager.getDefault().addSingleRoute(
                AdsManagerProvider.class, new AdsManagerImp()
        );

        RouteManager.getDefault().addSingleRoute(
                InstallReferrerProvider.class, new GoogleInstallReferrerManager()
        );

        RouteManager.getDefault().addSingleRoute(
                TaskProvider.class, new TaskProviderImpl()
        );

        RouteManager.getDefault().addSingleRoute(
                AnnouncementProvider.class, new AnnouncementProviderImp()
        );

        RouteManager.getDefault().addSingleRoute(
                AppsFlyerProvider.class, new AppsFlyerProviderImp()
        );

        RouteManager.getDefault().addSingleRoute(
                DeviceInfoProvider.class, new DeviceInfoProviderImpl()
        );

        RouteManager.getDefault().addSingleRoute(
                FirebaseProvider.class, new FirebaseProviderImpl()
        );

        RouteManager.getDefault().addSingleRoute(
                GaidProvider.class, new GaidProviderImpl()
        );

        // GivenGiftProvider is served by IxmeTecProviderImp.
        RouteManager.getDefault().addSingleRoute(
                GivenGiftProvider.class, new IxmeTecProviderImp()
        );

        RouteManager.getDefault().addSingleRoute(
                LogcatProvider.class, new LogcatProviderImpl()
        );

        RouteManager.getDefault().addSingleRoute(
                LogRecordProvider.class, new LogRecordProviderImpl()
        );

        // Purchase reporting is served by PurchaseRevenueReport.
        RouteManager.getDefault().addSingleRoute(
                ReportAppPurchaseProvider.class, new PurchaseRevenueReport()
        );

        // The key is the adapter's fully qualified class name. AccountLoginRegistrar adds
        // LoginTokenAdapter under the same interface with its own class name as the key.
        RouteManager.getDefault().addMultiRoute(
                AccountLoginAdapterProvider.class,
                "com.common.account.adapter.LoginGoogleAdapter",
                new LoginGoogleAdapter()
        );

        // BuglyProvider is added as a keyed multi-route entry rather than as a single route.
        RouteManager.getDefault().addMultiRoute(
                BuglyProvider.class,
                "com.common.third.manager.BuglyProviderImp",
                new BuglyProviderImpl()
        );
    }

}

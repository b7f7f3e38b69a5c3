package app.providers;

import app.installreferrer.InstallReferrerProviderImpl;
import app.router.RouteManager;
import app.services.AnnouncementProviderImpl;
import app.services.AppsFlyerProviderImpl;
import app.services.BuglyProviderImpl;
import app.services.DeviceInfoProviderImpl;
import app.services.FirebaseProviderImpl;
import app.services.GaidProviderImpl;
import app.services.GivenGiftProviderImpl;
import app.services.LogRecordProviderImpl;
import app.services.LogcatProviderImpl;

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

    /**
     * Binds one new instance per core service interface. Each call to this method creates and
     * registers a fresh set.
     */
    public void register() {
        RouteManager.getDefault().addSingleRoute(
                AdsManagerProvider.class, new AdsManagerImp()
        );

        RouteManager.getDefault().addSingleRoute(
                InstallReferrerProvider.class, new InstallReferrerProviderImpl()
        );

        RouteManager.getDefault().addSingleRoute(
                TaskProvider.class, new TaskProviderImpl()
        );

        RouteManager.getDefault().addSingleRoute(
                AnnouncementProvider.class, new AnnouncementProviderImpl()
        );

        RouteManager.getDefault().addSingleRoute(
                AppsFlyerProvider.class, new AppsFlyerProviderImpl()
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

        RouteManager.getDefault().addSingleRoute(
                GivenGiftProvider.class, new GivenGiftProviderImpl()
        );

        RouteManager.getDefault().addSingleRoute(
                LogcatProvider.class, new LogcatProviderImpl()
        );

        RouteManager.getDefault().addSingleRoute(
                LogRecordProvider.class, new LogRecordProviderImpl()
        );

        // The purchase report provider is the utility class PurchaseRevenueReport, not an app
        // implementation.
        RouteManager.getDefault().addSingleRoute(
                ReportAppPurchaseProvider.class, new PurchaseRevenueReport()
        );

        // Multi routes are keyed by a name string. This key is LoginGoogleAdapter's own fully
        // qualified class name. AccountLoginRegistrar adds another adapter under the same
        // interface with a different key.
        RouteManager.getDefault().addMultiRoute(
                AccountLoginAdapterProvider.class,
                "com.common.account.adapter.LoginGoogleAdapter",
                new LoginGoogleAdapter()
        );

        // This key names a class in com.common.third.manager, not BuglyProviderImpl, so lookups
        // must use this exact string.
        RouteManager.getDefault().addMultiRoute(
                BuglyProvider.class,
                "com.common.third.manager.BuglyProviderImp",
                new BuglyProviderImpl()
        );
    }

}

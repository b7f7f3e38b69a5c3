/*
 * Reports ad and pay revenue through a lazily created singleton around the
 * ReportAppPurchaseProvider.
 */
package app.bridge;

import com.common.route.report.ReportAppPurchaseProvider;

import router.ServiceLocator;

public class ReportPurchaseBridge {
   private static ReportAppPurchaseProvider provider;
   private static volatile ReportPurchaseBridge instance;

   /**
    * The lookup has to come before initProvider, since initProvider reads the static field;
    * provider.init therefore runs once on the first getInstance call.
    */
   private ReportPurchaseBridge() {
      provider = ServiceLocator.getInstance().getProvider(ReportAppPurchaseProvider.class);
      this.initProvider();
   }

   /**
    * Double-checked locking on the volatile instance keeps the constructor, and the init it
    * triggers, to one run.
    */
   public static ReportPurchaseBridge getInstance() {
      if (instance == null) {
         synchronized(ReportPurchaseBridge.class) {
            if (instance == null) {
               instance = new ReportPurchaseBridge();
            }
         }
      }

      return instance;
   }

   public void reportAdsPayRevenue(float revenue) {
      if (provider != null) {
         provider.reportAdsAndPayRevenue(revenue);
      }
   }

   /**
    * Public, so calling it again invokes provider.init again.
    */
   public void initProvider() {
      if (provider != null) {
         provider.init();
      }

   }

   public void reportAdsRevenue(float revenue, int adType, String platform, String adUnitId, int count) {
      if (provider != null) {
         provider.reportAdsRevenue(revenue, adType, platform, adUnitId, count);
      }
   }
}

/*
 * Bridges banner callbacks from an MBridge MBBannerView to a Google mediation banner listener and
 * reports load, click, show and error events through the BaseAdController singleton. Each
 * forwarded event passes mediationAdapter as its source. The requestId field is filled from the
 * banner view only when a load succeeds, and the click and impression reports reuse it, so they
 * carry null until then. When mediationListener is null, most callbacks do nothing, including
 * their reports. The impression report is the exception and runs regardless.
 */
package ads.banner;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.jh.report.BaseAdController;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

public class MBridgeBannerAdapter implements BannerAdListener {
    private final String TAG = MBridgeBannerAdapter.class.getSimpleName();
    private MBBannerView bannerView;
    private MediationBannerListener mediationListener;
    private MediationBannerAdapter mediationAdapter;
    public MBridgeBannerAdapter(MediationBannerListener listener, MBBannerView bannerView, MediationBannerAdapter adapter,String placementId,String adInfo) {
        this.mediationListener = listener;
        this.bannerView = bannerView;
        this.mediationAdapter = adapter;
        this.placementId = placementId;
        this.adInfo = adInfo;
    }
    String requestId;
    String placementId;
    private String adInfo;
    @Override
    public void closeFullScreen(MBridgeIds mBridgeIds) {
        if (mediationListener != null) {
            mediationListener.onAdClosed(mediationAdapter);
        }
    }

    @Override
    public void onClick(MBridgeIds mBridgeIds) {
        if (mediationListener != null) {
            mediationListener.onAdClicked(mediationAdapter);
            BaseAdController.getInstance().reportClickAd(placementId,requestId,adInfo);
        }
    }

    /**
     * Banner close events are not forwarded to the mediation listener or reported.
     */
    @Override
    public void onCloseBanner(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onLeaveApp(MBridgeIds mBridgeIds) {
        if (mediationListener != null) {
            mediationListener.onAdLeftApplication(mediationAdapter);
        }
    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {

        if (mediationListener != null) {
            // Every load failure is reported to mediation as no-fill, whatever the SDK message
            // says. The message itself goes only to the report, with code 0.
            mediationListener.onAdFailedToLoad(mediationAdapter, AdRequest.ERROR_CODE_NO_FILL);
            // This report sits inside the listener check, so a failure with no listener is not
            // reported.
            BaseAdController.getInstance().reportRequestAdError(placementId, 0, msg, adInfo);
        }
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
        if (mediationListener != null) {
            // The request id is read before anything is notified, so later click and impression
            // reports from this banner carry it.
            requestId=bannerView.getRequestId();
            mediationListener.onAdLoaded(mediationAdapter);
            // The banner view is made visible only after mediation has been told it loaded.
            bannerView.setVisibility(View.VISIBLE);
            BaseAdController.getInstance().reportRequestAdScucess(placementId,adInfo);
        }
    }

    @Override
    public void onLogImpression(MBridgeIds mBridgeIds) {
        // There is no listener check here, so impressions are reported even without a mediation
        // listener.
        BaseAdController.getInstance().reportShowAd(placementId,requestId,adInfo);
    }

    @Override
    public void showFullScreen(MBridgeIds mBridgeIds) {
        if (mediationListener != null) {
            mediationListener.onAdOpened(mediationAdapter);
        }
    }
}

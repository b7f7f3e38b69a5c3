/*
 * Bridges MBridge new-interstitial events to the Google mediation listener and reports each event
 * through BaseAdController. The constructor takes the mediation listener, the SDK handler, the
 * adapter and the placement id, and setUnitId should be called before the SDK fires events, since
 * every report carries unitId. Load success stores the handler's request id, which later show and
 * click reports reuse, so those reports carry null if they arrive before a successful load.
 */
package adapter.interstitial;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.jh.report.BaseAdController;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class InterstitialAdapterListener implements NewInterstitialListener {
    String tag = this.getClass().getName();

    private MediationInterstitialListener adListener;
    private MediationInterstitialAdapter adapter;
    MBNewInterstitialHandler mbHandler;
    private String unitId, placementId;
    /**
     * Set on load success from mbHandler; it stays null until then and is reused by the onAdShow
     * and onAdClicked reports.
     */
    String requestId;

    public InterstitialAdapterListener(MediationInterstitialListener adListener, MBNewInterstitialHandler handler, MediationInterstitialAdapter adapter, String placementId) {
        this.mbHandler = handler;
        this.adListener = adListener;
        this.adapter = adapter;
        this.placementId = placementId;
    }
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }


    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
        BaseAdController.getInstance().reportCloseAd(unitId, placementId);
        adListener.onAdClosed(adapter);
    }

    @Override
    public void onResourceLoadSuccess(MBridgeIds ids) {
        // Mediation is notified first, then the request id is captured; a null handler leaves
        // requestId unchanged.
        adListener.onAdLoaded(adapter);
        if (mbHandler != null) {
            requestId = mbHandler.getRequestId();
        }
        BaseAdController.getInstance().reportRequestAdScucess(unitId, placementId);
    }

    @Override
    public void onResourceLoadFail(MBridgeIds ids, String errorMsg) {
        // The error code is fixed at 0 for both the mediation callback and the report; only
        // errorMsg carries the SDK's detail.
        int code = 0;
        adListener.onAdFailedToLoad(adapter, code);
        BaseAdController.getInstance().reportRequestAdError(unitId, code, errorMsg, placementId);
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        adListener.onAdOpened(adapter);
        BaseAdController.getInstance().reportShowAd(unitId, requestId, placementId);
    }

    @Override
    public void onShowFail(MBridgeIds ids, String errorMsg) {
        int code = 0;
        BaseAdController.getInstance().reportShowAdAdError(unitId, code, errorMsg, placementId);
    }

    @Override
    public void onAdClicked(MBridgeIds ids) {
        // A click is surfaced to mediation as leaving the application.
        adListener.onAdLeftApplication(adapter);
        BaseAdController.getInstance().reportClickAd(unitId, requestId, placementId);
    }

    @Override
    public void onLoadCampaignSuccess(MBridgeIds ids) {

    }

    @Override
    public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {

    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {

    }

    @Override
    public void onEndcardShow(MBridgeIds ids) {

    }
}

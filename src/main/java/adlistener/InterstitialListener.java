package adlistener;

/** What the game hears of an interstitial slot. */
public interface InterstitialListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onShowAdFailed(String error);
}

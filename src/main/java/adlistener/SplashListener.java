package adlistener;

/** What the start screen hears of a splash slot. */
public interface SplashListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}

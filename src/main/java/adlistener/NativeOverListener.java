package adlistener;

/** What the game hears of the full-screen native slot. */
public interface NativeOverListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}

package adlistener;

/** What the game hears of the icon ad slot. */
public interface IconListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}

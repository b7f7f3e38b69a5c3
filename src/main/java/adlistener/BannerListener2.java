package adlistener;

/** What the game hears of a banner slot. */
public interface BannerListener2 {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}

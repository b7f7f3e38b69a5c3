package adlistener;

/** What the game hears of a video slot. */
public interface VideoListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onShowAdFailed(String error);

    void onVideoCompleted();

    void onVideoRewarded(String rewardName);
}

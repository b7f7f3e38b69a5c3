package ads.video;

/**
 * 视频广告的回调接口
 */
public interface VideoAdListener {

    /**
     * VideoAd 加载完成，进入 load -- >show 的流程
     */
    void onAdLoad();

    void onAdFail();
}

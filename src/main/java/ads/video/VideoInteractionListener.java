/*
 * Callbacks for a shown video ad: display, show error, completion, click, close and reward.
 */
package ads.video;

public interface VideoInteractionListener {

    /**
     * 曝光
     */
    void onDisplay();

    /**
     * 错误
     */
    void onShowError();

    /**
     * 视频播放完成
     */
    void onComplete();

    /**
     * 点击
     */
    void onClick();

    /**
     * 关闭
     */
    void onClose();

    /**
     * 视频广告，如果是激励视频，播放完成就应该回调该方法
     */
    void onReward();
}

package ad.nativead;

/**
 *
 * 广告点击回调
 *
 */
public interface NativeAdEventListener {

  /**
   * 广告被点击调用
   */
  void onClick();

  /**
   * 广告展示出来
   */
  void onDisplay();
}

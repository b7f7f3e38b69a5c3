/*
 * Receives the single outcome of NativeAd2.load: loaded or failed.
 */
package ad.nativead;

/**
 * 广告是否加载成功
 *
 */
public interface NativeAdListener2 {

  void onAdLoad();

  void onAdFail();
}

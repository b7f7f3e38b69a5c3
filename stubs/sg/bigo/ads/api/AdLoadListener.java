// Stand-in for the Bigo Ads SDK's load listener (an AAR).
package sg.bigo.ads.api;

public interface AdLoadListener<T extends Ad> {
    void onAdLoaded(T ad);

    void onError(AdError error);
}

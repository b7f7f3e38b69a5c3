// Stand-in for the Bigo Ads SDK's interaction listener (an AAR).
package sg.bigo.ads.api;

public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}

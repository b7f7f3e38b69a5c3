// Stand-in for the Bigo Ads SDK's rewarded interaction listener (an AAR).
package sg.bigo.ads.api;

public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}

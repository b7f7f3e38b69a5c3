// Stand-in for the Five ad SDK's custom layout event listener (an AAR).
package com.five_corp.ad;

public interface FiveAdCustomLayoutEventListener {
    default void onImpression(FiveAdCustomLayout ad) {
    }

    default void onClick(FiveAdCustomLayout ad) {
    }

    default void onRemove(FiveAdCustomLayout ad) {
    }

    void onViewError(FiveAdCustomLayout ad, FiveAdErrorCode errorCode);
}

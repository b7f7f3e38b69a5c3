// Stand-in for the BidMachine SDK's start callback (an AAR).
package io.bidmachine;

public interface InitializationCallback {
    void onInitialized();
}

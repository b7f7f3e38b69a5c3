// Stand-in for the BidMachine SDK's rendering task (the SDK is an AAR): the work, and what to do when it throws.
package io.bidmachine.rendering.utils;

public interface SafeRunnable {
    void onRun() throws Throwable;

    void onThrows(Throwable throwable) throws Throwable;
}

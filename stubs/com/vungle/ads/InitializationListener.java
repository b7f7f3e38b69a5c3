// Stand-in for the Vungle (Liftoff Monetize) SDK: the listener of its start.
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError vungleError);
}

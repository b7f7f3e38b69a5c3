// Stand-in for the Moloco SDK publisher API: the listener of its start.
package com.moloco.sdk.publisher;

public interface MolocoInitializationListener {
    void onMolocoInitializationStatus(boolean initialized, String description);
}

// Stand-in for the AppsFlyer attribution SDK: the listener of a start or an event call.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}

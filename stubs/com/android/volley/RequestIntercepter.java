// Stand-in for the in-house fork of the Volley HTTP library: the app's hook on every request's
// start, success and failure (tag = business name, info = request id; on a failure the error
// details come before the request id).
package com.android.volley;

public interface RequestIntercepter {
    boolean isNetworkReachable();

    void networkOnStart(String url, String info, String tag);

    void networkOnSuccess(String url, String info, int time, String tag);

    void networkOnFail(String url, String error, String info, int time, String tag);

    void networkOnCodeFail(String url, String code, String error, String info, int time, String tag);

    void networkOnTimeoutFail(String url, String error, String info, int time, String tag);

    boolean isRequestOnIntercept(String params, String bizId);
}

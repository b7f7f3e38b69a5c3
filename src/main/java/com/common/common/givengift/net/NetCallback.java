package com.common.common.givengift.net;

/**
 * The answer of a pay-server request: the parsed reply, or the server's or the network's code and
 * message.
 */
public interface NetCallback<T> {
    void onSuccess(T result);

    void onFailed(String code, String errorMsg);
}

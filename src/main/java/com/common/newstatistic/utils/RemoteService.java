/*
 * Posts a request body to a URL and returns the server's response text. The caller supplies the
 * SSL socket factory and the useDynamicPk and pk values.
 */
package com.common.newstatistic.utils;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

public interface RemoteService {
    class ServiceUnavailableException extends Exception {
        public ServiceUnavailableException(final String message) {
            super(message);
        }
    }

    /**
     * 发送请求
     *
     * @return 服务器返回的响应内容
     * @throws ServiceUnavailableException 服务不可用时抛出
     */
    String post(final String url, final String contentBody, final boolean useDynamicPk,
                final SSLSocketFactory sslSocketFactory, final String pk) throws ServiceUnavailableException, JSONException;
}

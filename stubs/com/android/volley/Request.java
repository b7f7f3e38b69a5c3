// Stand-in for the in-house fork of the Volley HTTP library: the request, with the fork's members
// (business name, framework encryption, request id, random key).
package com.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public abstract class Request<T> {
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    private static final String KEY_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private final String requestUUID = UUID.randomUUID().toString();
    private String randomKey;
    /**
     * This stub stores the tag and the shouldCache flag below but never reads them, while Volley's
     * RequestQueue uses the tag in cancelAll and the flag to send a request through its cache.
     */
    private Object tag;
    private boolean shouldCache = true;
    private volatile boolean canceled;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** The fork's name of the business the request belongs to (statistics and routing). */
    public String getBizName() {
        return "";
    }

    /** The fork's switch for the framework's encryption of the request. */
    protected boolean useFrameworkEncryption() {
        return false;
    }

    public boolean isUseApiSix() {
        return false;
    }

    /** The id that the fork gives each request. */
    public String getRequestUUID() {
        return requestUUID;
    }

    /** A random 16-character key, one per request, for the request's encryption. */
    public synchronized String getRandomKey() {
        if (randomKey == null) {
            StringBuilder sb = new StringBuilder(16);
            for (int i = 0; i < 16; i++) {
                sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
            }
            randomKey = sb.toString();
        }
        return randomKey;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty string here, while Volley throws
                // IllegalArgumentException when getParams holds a null key or value.
                sb.append(URLEncoder.encode(e.getKey(), getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), getParamsEncoding()));
            }
            return sb.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    boolean isWaitedOn() {
        return errorListener instanceof com.android.volley.toolbox.RequestFuture;
    }

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public String toString() {
        return (canceled ? "[X] " : "[ ] ") + url + " " + requestUUID;
    }
}

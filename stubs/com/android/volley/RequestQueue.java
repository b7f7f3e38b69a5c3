// Stand-in for the in-house fork of the Volley HTTP library: runs each request over HttpURLConnection
// on a worker thread and delivers the result on the main thread. When the system property
// "stub.server" is set (http://127.0.0.1:PORT), every request goes there, keeping its path and query.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class RequestQueue {
    /** The header that carries a request's random key when the framework encrypts it. */
    public static final String RANDOM_KEY_HEADER = "X-Random-Key";
    /** The header that carries a request's business name. */
    public static final String BIZ_NAME_HEADER = "X-Biz-Name";

    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int threadPriority = Thread.NORM_PRIORITY;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "volley-network");
        t.setDaemon(true);
        t.setPriority(threadPriority);
        return t;
    });

    public void setThreadPriority(ThreadPriorityEnum priority) {
        threadPriority = priority.priority;
    }

    /**
     * Each request starts on the pool at once, with no start() call and no cache lookup, while
     * Volley's queue holds requests until start() and sends cacheable ones to its cache dispatcher
     * first.
     */
    public <T> Request<T> add(Request<T> request) {
        executor.execute(() -> perform(request));
        return request;
    }

    /** The address a request goes to: its own, or the stub server's with the request's path and query. */
    static String targetUrl(String url) {
        String server = System.getProperty("stub.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        return server.replaceAll("/+$", "") + path + query;
    }

    /**
     * A request cancelled before it runs is still sent here, and only its delivery is skipped,
     * while Volley's network dispatcher drops a cancelled request before it touches the network.
     */
    private <T> void perform(Request<T> request) {
        RequestIntercepter intercepter = VolleySingleton.intercepter;
        String bizName = request.getBizName();
        boolean tracked = false;
        long start = System.currentTimeMillis();
        try {
            if (intercepter != null) {
                tracked = intercepter.isRequestOnIntercept(request.getUrl(), bizName);
                if (tracked) {
                    intercepter.networkOnStart(request.getUrl(), request.getRequestUUID(), bizName);
                }
            }
            NetworkResponse response = executeWithRetries(request);
            int time = (int) (System.currentTimeMillis() - start);
            // Any status outside 200 to 299 becomes a plain VolleyError with no retry, while
            // Volley's BasicNetwork raises AuthFailureError for 401 and 403 (retrying those under
            // the retry policy), ClientError for other 4xx codes and ServerError for 5xx.
            if (response.statusCode < 200 || response.statusCode > 299) {
                if (tracked) {
                    intercepter.networkOnCodeFail(request.getUrl(), String.valueOf(response.statusCode),
                            "HTTP " + response.statusCode, request.getRequestUUID(), time, bizName);
                }
                deliverError(request, new VolleyError(response));
                return;
            }
            Response<T> parsed = request.parseNetworkResponse(response);
            if (parsed == null || !parsed.isSuccess()) {
                VolleyError error = parsed == null ? new VolleyError("unparsed response") : parsed.error;
                if (tracked) {
                    intercepter.networkOnFail(request.getUrl(), String.valueOf(error.getMessage()), request.getRequestUUID(), time, bizName);
                }
                deliverError(request, error);
                return;
            }
            if (tracked) {
                intercepter.networkOnSuccess(request.getUrl(), request.getRequestUUID(), time, bizName);
            }
            RequestStatusRecord.record(bizName, true);
            deliver(request, () -> {
                if (!request.isCanceled()) {
                    request.deliverResponse(parsed.result);
                }
            });
        } catch (VolleyError error) {
            int time = (int) (System.currentTimeMillis() - start);
            if (tracked) {
                if (error instanceof TimeoutError) {
                    intercepter.networkOnTimeoutFail(request.getUrl(), String.valueOf(error.getMessage()), request.getRequestUUID(), time, bizName);
                } else {
                    intercepter.networkOnFail(request.getUrl(), String.valueOf(error.getMessage()), request.getRequestUUID(), time, bizName);
                }
            }
            deliverError(request, error);
        } catch (RuntimeException e) {
            deliverError(request, new VolleyError(e));
        }
    }

    private void deliverError(Request<?> request, VolleyError error) {
        RequestStatusRecord.record(request.getBizName(), false);
        deliver(request, () -> {
            if (!request.isCanceled()) {
                request.deliverError(error);
            }
        });
    }

    /**
     * Answers reach their listeners on the main thread, except a caller's that waits for its answer
     * in RequestFuture.get() on a thread of its own: it gets the answer at once.
     */
    private void deliver(Request<?> request, Runnable delivery) {
        if (request.isWaitedOn()) {
            delivery.run();
        } else {
            mainHandler.post(delivery);
        }
    }

    private NetworkResponse executeWithRetries(Request<?> request) throws VolleyError {
        RetryPolicy policy = request.getRetryPolicy();
        while (true) {
            try {
                return execute(request, policy.getCurrentTimeout());
            } catch (SocketTimeoutException e) {
                policy.retry(new TimeoutError(e));
            } catch (IOException e) {
                policy.retry(new VolleyError(e));
            }
        }
    }

    private NetworkResponse execute(Request<?> request, int timeoutMs) throws IOException, AuthFailureError {
        long start = System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(targetUrl(request.getUrl())).openConnection();
        try {
            int method = request.getMethod();
            // A method below zero is always sent as GET here, while Volley's HurlStack sends
            // DEPRECATED_GET_OR_POST as POST when the request has a post body.
            conn.setRequestMethod(METHODS[method < 0 ? 0 : method]);
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setUseCaches(false);
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            conn.setRequestProperty(BIZ_NAME_HEADER, request.getBizName());
            if (request.useFrameworkEncryption()) {
                conn.setRequestProperty(RANDOM_KEY_HEADER, request.getRandomKey());
            }
            byte[] body = method == Request.Method.GET ? null : request.getBody();
            if (body != null) {
                conn.setDoOutput(true);
                if (conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", request.getBodyContentType());
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = conn.getResponseCode();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = new byte[0];
            if (in != null) {
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                try (InputStream input = in) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int n;
                    while ((n = input.read(chunk)) > 0) {
                        buf.write(chunk, 0, n);
                    }
                    data = buf.toByteArray();
                }
            }
            return new NetworkResponse(status, data, headers, System.currentTimeMillis() - start);
        } finally {
            conn.disconnect();
        }
    }
}

/*
 * Sends HTTP requests over HttpURLConnection with retries, optional certificate or key pinning and
 * whole-body buffering. get and post wrap a request and go through executeQuietly into execute,
 * which loops up to maxRetries times over doRequest. doRequest opens and configures the
 * connection, applies headers, connects, checks any pins, writes a body and reads the normal or
 * error stream into a Response2. Before each attempt execute overwrites connectTimeout with a
 * Fibonacci backoff, and doRequest sets the connected flag that isTimedOut reads to pick a
 * timeout. Headers, pins and read timeout are read per request, so changes apply from the next
 * call.
 */
package http;

import com.facebook.biddingkit.http.client.HttpMethod;
import com.facebook.biddingkit.http.client.HttpRequestException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient2 {
    /**
     * execute overwrites this before every attempt, so the default only matters when doRequest is
     * called directly.
     */
    protected int connectTimeout = 2000;
    protected int readTimeout = 8000;
    protected String charset = "UTF-8";
    private int maxRetries = 3;
    private boolean connected = false;
    /**
     * A TreeMap keeps one value per header name and applies headers in sorted key order.
     */
    private Map<String, String> requestHeaders = new TreeMap<>();
    /**
     * Both sets hold Base64 SHA-1 digests in CertificatePinner's format; pinning runs only when at
     * least one set is non-empty.
     */
    private Set certificatePins;
    private Set publicKeyPins;

    /**
     * Recursive Fibonacci: fib(0)=0, fib(1)=1, fib(4)=3. Inputs above 20 are returned unchanged,
     * so fib(21)=21, which caps the recursion depth.
     */
    private int fibonacci(int number) {
        return number > 1 && number <= 20 ? this.fibonacci(number - 1) + this.fibonacci(number - 2) : number;
    }

    private void applyHeaders(HttpURLConnection connection) {
        for (String key : this.requestHeaders.keySet()) {
            connection.setRequestProperty(key, this.requestHeaders.get(key));
        }
        // Set last, so it replaces any Accept-Charset value added through addHeader.
        connection.setRequestProperty("Accept-Charset", this.charset);
    }

    /**
     * Buffers the whole stream in memory, 16 KB per read, until read returns -1; the caller closes
     * the stream.
     */
    private byte[] readStream(InputStream in) throws IOException {
        byte[] buf = new byte[16384];
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int bytesRead;
        while ((bytesRead = in.read(buf)) != -1) {
            out.write(buf, 0, bytesRead);
        }

        out.flush();
        return out.toByteArray();
    }

    /**
     * Returns this so calls can be chained; a repeated name replaces the earlier value.
     */
    public HttpClient2 addHeader(String name, String value) {
        this.requestHeaders.put(name, value);
        return this;
    }

    public Response2 execute(Request2 request) {
        Response2 response = null;
        long start = System.currentTimeMillis();

        for (int i = 0; i < this.maxRetries; ++i) {
            try {
                // The backoff value is both this attempt's connect timeout and the pause taken
                // before the next try.
                this.setConnectTimeout(this.backoffDelay(i));
                // Restarting the clock here makes isTimedOut measure only the current attempt.
                start = System.currentTimeMillis();
                response = this.doRequest(request.getUrl(), request.getMethod(), request.getContentType(), request.getBody());
                if (response != null) {
                    break;
                }
            } catch (HttpRequestException requestException) {
                // A timeout retries at once. A failure whose exception carries a response with a
                // positive status waits connectTimeout ms first. Anything else, or any failure on
                // the last attempt, stops the loop.
                if (this.isTimedOut(requestException, start) && i < this.maxRetries - 1) {
                    // a timed-out attempt is retried right away
                    continue;
                } else if (this.hasResponse(requestException) && i < this.maxRetries - 1) {
                    try {
                        Thread.sleep((long) this.connectTimeout);
                    } catch (InterruptedException interrupted) {
                        // An interrupt ends the loop, and the interrupt flag is restored.
                        Thread.currentThread().interrupt();
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        return response;
    }

    /**
     * Errors split three ways. A pin mismatch is rethrown as an HttpRequestException with no
     * response. Any other Exception falls through to reading the error stream. A non-Exception
     * Throwable disconnects and propagates.
     */
    protected Response2 doRequest(String url, HttpMethod method, String contentType, byte[] body) throws HttpRequestException {
        HttpURLConnection connection = null;
        Response2 response = null;

        boolean pinsSet;
        Exception e;
        try {
            // Reset before connecting, so isTimedOut treats a failure here as a connect-phase
            // failure.
            this.connected = false;
            connection = this.openConnection2(url);
            this.configureConnection(connection, method, contentType);
            this.applyHeaders(connection);
            connection.connect();
            // From here on, a failure is measured against readTimeout in isTimedOut.
            this.connected = true;
            // Pinning is skipped when both sets are null or empty, and for plain HTTP connections.
            pinsSet = this.certificatePins != null && !this.certificatePins.isEmpty() || this.publicKeyPins != null && !this.publicKeyPins.isEmpty();
            if (connection instanceof HttpsURLConnection && pinsSet) {
                // Checked after connect() but before the body is written.
                try {
                    CertificatePinner.checkPins((HttpsURLConnection) connection, this.certificatePins, this.publicKeyPins);
                } catch (Exception pinError) {
                    connection.disconnect();
                    throw new HttpRequestException(pinError, null);
                }
            }

            // Only methods that enable output write a body, and a null body is skipped even for
            // them.
            if (connection.getDoOutput() && body != null) {
                this.writeBody(connection, body);
            }

            // With input disabled, no body is read, but status and headers are still taken from
            // the connection.
            response = connection.getDoInput() ? this.readResponse(connection) : new Response2(connection, null);
            connection.disconnect();

            return response;
        } catch (HttpRequestException pinFailure) {
            throw pinFailure;
        } catch (Exception requestError) {
            e = requestError;
        } catch (Throwable t) {
            if (connection != null) {
                connection.disconnect();
            }
            throw t;
        }

        // Error path. For a status such as 404, getInputStream throws, yet the error stream still
        // yields a Response2 with that status, which is returned as a normal result.
        try {
            try {
                // If opening the connection failed, connection is null, this call throws, and the
                // original error is wrapped with no response.
                response = this.readErrorResponse(connection);
            } catch (Throwable readError) {
                throw new HttpRequestException(e, null);
            }

            // A status of 0 or less means no HTTP answer was read, so the original error is thrown
            // with that partial response attached.
            if (response != null && response.getStatusCode() > 0) {
                return response;
            } else {
                throw new HttpRequestException(e, response);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void setPublicKeyPins(Set<String> pins) {
        this.publicKeyPins = pins;
    }

    public void setCertificatePins(Set<String> pins) {
        this.certificatePins = pins;
    }

    /**
     * Calling getResponseCode after the write completes the exchange and reads the status line
     * before the stream is closed; close errors are ignored.
     */
    protected int writeBody(HttpURLConnection connection, byte[] body) throws IOException {
        OutputStream os = null;

        int responseCode;
        try {
            os = connection.getOutputStream();
            if (os != null) {
                os.write(body);
            }

            responseCode = connection.getResponseCode();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }

        }

        return responseCode;
    }

    public Response2 get(String url, Map params) {
        return this.executeQuietly(new GetRequest(url, params));
    }

    /**
     * Same buffering as readResponse but from the error stream. That stream may be null when the
     * server sent no error body, and the Response2 is still built so the status code is kept.
     */
    protected Response2 readErrorResponse(HttpURLConnection connection) throws IOException {
        InputStream stream = null;
        byte[] body = null;
        Response2 response;
        try {
            stream = connection.getErrorStream();
            if (stream != null) {
                body = readStream(stream);
            }

            response = new Response2(connection, body);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {

                }
            }
        }

        return response;
    }

    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    /**
     * True only when the exception carries a response with a positive status code.
     */
    public boolean hasResponse(HttpRequestException exception) {
        Response2 response = exception.getHttpResponse();
        return response != null && response.getStatusCode() > 0;
    }

    /**
     * Close failures are ignored, so a body already read is still returned.
     */
    protected Response2 readResponse(HttpURLConnection connection) throws IOException {
        InputStream stream = null;
        byte[] body = null;
        Response2 response;
        try {
            stream = connection.getInputStream();
            if (stream != null) {
                body = this.readStream(stream);
            }

            response = new Response2(connection, body);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {

                }
            }

        }

        return response;
    }

    /**
     * A malformed URL becomes an IllegalArgumentException, which doRequest handles like any other
     * request error.
     */
    protected HttpURLConnection openConnection2(String url) throws IOException {
        try {
            URL urlObj = new URL(url);
            return (HttpURLConnection) urlObj.openConnection();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(url + " is not a valid URL", e);
        }
    }

    /**
     * Retry counts 0, 1 and 2 map to fib(2), fib(3) and fib(4), which are 1, 2 and 3, giving 1000,
     * 2000 and 3000 ms.
     */
    protected int backoffDelay(int retryCount) {
        return this.fibonacci(retryCount + 2) * 1000;
    }

    /**
     * The method's flags set doOutput and doInput, which doRequest later checks to decide whether
     * to write a body and read a response.
     */
    protected void configureConnection(HttpURLConnection connection, HttpMethod method, String contentType) throws ProtocolException {
        connection.setConnectTimeout(this.connectTimeout);
        connection.setReadTimeout(this.readTimeout);
        connection.setRequestMethod(method.getMethodName());
        connection.setDoOutput(method.getDoOutput());
        connection.setDoInput(method.getDoInput());
        if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType);
        }
    }

    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    /**
     * Swallows any Exception from execute, so callers of get and post see null both for exhausted
     * retries and for thrown errors.
     */
    public Response2 executeQuietly(Request2 request) {
        try {
            return this.execute(request);
        } catch (Exception e) {
            return null;
        }
    }

    public Response2 post(String url, String contentType, byte[] body) {
        return this.executeQuietly(new PostRequest(url, (Map) null, contentType, body));
    }

    /**
     * Adds 10 ms of slack, then compares against readTimeout once connect succeeded and against
     * connectTimeout otherwise. Example: connected is false, connectTimeout is 1000, and 995 ms
     * elapsed gives 1005, so the attempt counts as timed out.
     */
    protected boolean isTimedOut(Throwable e, long start) {
        long duration = System.currentTimeMillis() - start + 10L;
        if (this.connected) {
            if (duration >= (long) this.readTimeout) {
                return true;
            }
        } else if (duration >= (long) this.connectTimeout) {
            return true;
        }

        return false;
    }
}

/*
 * Records a completed HttpURLConnection exchange. Status code, final URL and header map are read
 * once at construction, and the caller supplies the body bytes.
 */
package http;

import java.net.HttpURLConnection;
import java.util.Map;

public class Response2 {
    private int statusCode;
    private Map headers;
    private String url;
    private byte[] body;

    /**
     * Any failure while reading the connection is swallowed, leaving statusCode at 0 and url and
     * headers null. HttpClient2 treats a status of 0 or less as no usable response.
     */
    public Response2(HttpURLConnection connection, byte[] body) {
        try {
            this.statusCode = connection.getResponseCode();
            this.url = connection.getURL().toString();
            this.headers = connection.getHeaderFields();
        } catch (Throwable e) {

        }

        this.body = body;
    }

    public String getBodyAsString() {
        // Decodes with the platform default charset, not the client's Accept-Charset value.
        return this.body != null ? new String(this.body) : null;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}

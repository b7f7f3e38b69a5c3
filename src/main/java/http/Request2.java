/*
 * Holds what HttpClient2 needs to send one call: URL, method, content type and body. Subclasses
 * fill in the last three after this base constructor has built the URL. The constructor merges an
 * optional parameter map into the URL, and HttpClient2.execute reads everything back through the
 * getters.
 */
package http;

import com.facebook.biddingkit.http.client.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class Request2 {
    protected String url = "";
    protected HttpMethod method;
    protected String contentType;
    protected byte[] body;

    /**
     * A null url keeps the empty default. Any non-null map adds '?', even an empty one, which
     * leaves the URL ending in a bare '?'.
     */
    public Request2(String url, Map<String, String> parameters) {
        if (url != null) this.url = url;
        if (parameters != null) {
            String query = buildQuery(parameters);
            this.url += ("?" + query);
        }
    }

    /**
     * Keys are appended unencoded, values are form-encoded, and a null value writes the key alone,
     * in the map's iteration order. Example: a mapped to "x y" and b to null gives a=x+y&b.
     */
    private String buildQuery(Map<String, String> parameters) {
        StringBuilder query = new StringBuilder();
        for (String key : parameters.keySet()) {
            if (query.length() > 0) {
                query.append("&");
            }
            query.append(key);
            String value = parameters.get(key);
            if (value != null) {
                query.append("=");
                try {
                    // Every Java platform must support UTF-8, so the catch below is not expected
                    // to run.
                    query.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException ignored) {
                }
            }
        }

        return query.toString();
    }

    public byte[] getBody() {
        return body;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getContentType() {
        return contentType;
    }

    public String getUrl() {
        return url;
    }


}

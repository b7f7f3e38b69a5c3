/*
 * POST request that carries a caller-supplied content type and raw body bytes. Any parameters
 * still go into the URL query, and HttpClient2.post passes none, so the URL stays as given.
 */
package http;

import com.facebook.biddingkit.http.client.HttpMethod;

import java.util.Map;

public class PostRequest extends Request2 {
    public PostRequest(String url, Map<String, String> parameters, String contentType, byte[] body) {
        super(url, parameters);
        this.method = HttpMethod.POST;
        this.contentType = contentType;
        this.body = body;
    }
}

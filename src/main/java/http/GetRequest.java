/*
 * GET request whose parameters, if any, the Request2 constructor appends to the URL as a query
 * string; it sets no content type or body.
 */
package http;

import com.facebook.biddingkit.http.client.HttpMethod;

import java.util.Map;

public class GetRequest extends Request2 {
    public GetRequest(String url, Map<String, String> parameters) {
        super(url, parameters);
        method = HttpMethod.GET;
    }
}

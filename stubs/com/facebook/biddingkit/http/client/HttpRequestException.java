// Stand-in for Facebook Bidding Kit's HttpRequestException (an AAR), used by the code's copy of the
// kit's HTTP client (http/): a failed request, with the response when the server answered.
package com.facebook.biddingkit.http.client;

import http.Response2;

public class HttpRequestException extends Exception {
    private final Response2 httpResponse;

    public HttpRequestException(Exception cause, Response2 httpResponse) {
        super(cause);
        this.httpResponse = httpResponse;
    }

    public Response2 getHttpResponse() {
        return httpResponse;
    }
}

// Stand-in for Facebook Bidding Kit's HttpMethod (an AAR), used by the code's copy of the kit's HTTP
// client (http/): the request method and whether a request sends a body and reads a response.
package com.facebook.biddingkit.http.client;

public enum HttpMethod {
    GET("GET", false, true),
    POST("POST", true, true);

    private final String methodName;
    private final boolean doOutput;
    private final boolean doInput;

    HttpMethod(String methodName, boolean doOutput, boolean doInput) {
        this.methodName = methodName;
        this.doOutput = doOutput;
        this.doInput = doInput;
    }

    public String getMethodName() {
        return methodName;
    }

    public boolean getDoOutput() {
        return doOutput;
    }

    public boolean getDoInput() {
        return doInput;
    }
}

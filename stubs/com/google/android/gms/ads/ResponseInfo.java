// Stand-in for Google Mobile Ads' ResponseInfo (an AAR): the id of the response that brought an ad.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String responseId;

    public ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}

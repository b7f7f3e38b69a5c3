// Stand-in for the in-house fork of the Volley HTTP library: the raw HTTP response.
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final long networkTimeMs;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers == null ? Collections.emptyMap() : headers;
        this.networkTimeMs = networkTimeMs;
    }
}

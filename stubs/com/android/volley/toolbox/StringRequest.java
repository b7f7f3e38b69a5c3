// Stand-in for the in-house fork of the Volley HTTP library: a request whose response is text.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.Charset;

public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // An unknown charset name throws here, where Volley's StringRequest falls back to the
        // platform's default charset.
        return Response.success(new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers))),
                HttpHeaderParser.parseCacheHeaders(response));
    }
}

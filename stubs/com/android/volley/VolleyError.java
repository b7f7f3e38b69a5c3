// Stand-in for the in-house fork of the Volley HTTP library: a failed request.
package com.android.volley;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super(response == null ? null : "HTTP " + response.statusCode);
        networkResponse = response;
    }
}

// Stand-in for the in-house fork of the Volley HTTP library: a request that timed out.
package com.android.volley;

public class TimeoutError extends VolleyError {
    public TimeoutError(Throwable cause) {
        super(cause);
    }
}

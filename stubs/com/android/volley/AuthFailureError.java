// Stand-in for the in-house fork of the Volley HTTP library: an authentication failure.
package com.android.volley;

public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }
}

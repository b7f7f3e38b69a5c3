// Stand-in for the in-house fork of the Volley HTTP library: how long to wait, and how often to retry.
package com.android.volley;

public interface RetryPolicy {
    int getCurrentTimeout();

    void retry(VolleyError error) throws VolleyError;
}

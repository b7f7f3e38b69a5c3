// Stand-in for the in-house fork of the Volley HTTP library: makes request queues; the latest
// request's outcome.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.RequestStatusRecord;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }

    public static RequestStatusRecord.RecentStatus getRecentRequestInfo() {
        return RequestStatusRecord.recent();
    }
}

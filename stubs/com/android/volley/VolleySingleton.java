// Stand-in for the in-house fork of the Volley HTTP library: the app's one request queue, and the
// app's request hook.
package com.android.volley;

import android.content.Context;

public class VolleySingleton {
    static volatile RequestIntercepter intercepter;
    private static volatile VolleySingleton instance;
    private final RequestQueue requestQueue = new RequestQueue();

    private VolleySingleton() {
    }

    public static VolleySingleton getInstance(Context context) {
        if (instance == null) {
            synchronized (VolleySingleton.class) {
                if (instance == null) {
                    instance = new VolleySingleton();
                }
            }
        }
        return instance;
    }

    public static void registerIntercepter(RequestIntercepter requestIntercepter) {
        intercepter = requestIntercepter;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}

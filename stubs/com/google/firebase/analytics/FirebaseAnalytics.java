// Stand-in for Firebase Analytics: keeps the user id and properties it is given, and records and
// prints each event it logs ("FIREBASE> ..."). Nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;
    private final List<String[]> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<>());
    private volatile String userId;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * Any event name and any number of parameters are recorded here, unlike Firebase Analytics,
     * which rejects names longer than 40 characters or reserved, and keeps at most 25 parameters.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("{");
        if (params != null) {
            for (String key : params.keySet()) {
                if (text.length() > 1) {
                    text.append(", ");
                }
                text.append(key).append('=').append(params.get(key));
            }
        }
        text.append('}');
        events.add(new String[]{name, text.toString()});
        System.out.println("FIREBASE> " + name + " " + text);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public void setUserId(String id) {
        userId = id;
    }

    /** The events logged so far: name and parameters. */
    public List<String[]> loggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}

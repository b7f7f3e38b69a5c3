// Stand-in for the ironSource LevelPlay mediation SDK (ironSource part): the impression listeners, which get
// each displayed ad's impression data.
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IronSource {
    private static final List<ImpressionDataListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        LISTENERS.add(listener);
    }

    /** An ad was displayed: its data goes to every impression listener. */
    public static void impression(ImpressionData data) {
        for (ImpressionDataListener listener : LISTENERS) {
            listener.onImpressionSuccess(data);
        }
    }
}

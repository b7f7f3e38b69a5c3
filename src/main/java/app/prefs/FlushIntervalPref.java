/*
 * Integer preference for the flush interval. Writes use putInt and apply; a read falls back to the
 * default given at construction when no value is stored.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class FlushIntervalPref extends PrefValue {

    private final int defaultInterval;

    public FlushIntervalPref(Future<SharedPreferences> loadStoredPrefs, int defaultInterval) {
        super(loadStoredPrefs, "flushInterval");
        this.defaultInterval = defaultInterval;
    }

    @Override
    void writeValue(SharedPreferences.Editor editor, Object value) {
        // A value that is not an Integer fails here with ClassCastException before anything is
        // written.
        writeInt(editor, (Integer) value);
    }

    void writeInt(SharedPreferences.Editor editor, Integer value) {
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    void readValue(SharedPreferences prefs) {
        this.value = prefs.getInt(key, defaultInterval);
    }
}

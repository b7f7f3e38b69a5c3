/*
 * Integer preference whose missing value reads as a fallback chosen by the caller, and it is
 * written with apply.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class FlushIntervalPref extends PrefValue<Integer> {

    /**
     * Returned by load when the key is absent; it is not written back.
     */
    private final int fallback;

    public FlushIntervalPref(Future<SharedPreferences> loadStoredPrefs, int fallback) {
        super(loadStoredPrefs, "flushInterval");
        this.fallback = fallback;
    }

    @Override
    void load(SharedPreferences storedPreferences) {
        value = storedPreferences.getInt(key, fallback);
    }

    @Override
    void write(SharedPreferences.Editor editor, Integer value) {
        editor.putInt(key, value);
        editor.apply();
    }
}

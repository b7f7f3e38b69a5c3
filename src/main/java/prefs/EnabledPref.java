/*
 * Boolean flag stored under its own key; it reads as true when nothing is stored and is written
 * with apply.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class EnabledPref extends PrefValue<Boolean> {

    public EnabledPref(Future<SharedPreferences> loadStoredPrefs) {
        super(loadStoredPrefs, "NDS_SP_E_F");
    }

    @Override
    protected void load(SharedPreferences storedPreferences) {
        value = storedPreferences.getBoolean(key, true);
    }

    @Override
    protected void write(SharedPreferences.Editor editor, Boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }
}

/*
 * Boolean preference under a fixed key. setValue writes it with putBoolean and apply, and a read
 * returns true when nothing is stored.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class BooleanPref extends PrefValue {

    public BooleanPref(Future<SharedPreferences> sharedPreferencesFuture) {
        super(sharedPreferencesFuture, "NDS_SP_E_F");
    }

    @Override
    protected void writeValue(SharedPreferences.Editor editor, Object value) {
        writeBoolean(editor, (Boolean) value);
    }

    protected void writeBoolean(SharedPreferences.Editor editor, Boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    protected void readValue(SharedPreferences prefs) {
        // getBoolean returns a primitive, so value is never null after a read, and getValue reads
        // from storage only once.
        this.value = prefs.getBoolean(key, true);
    }
}

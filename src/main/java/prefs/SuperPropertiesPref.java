/*
 * JSON object preference kept on disk as its string form. A missing key loads as an empty object,
 * which is written back at once. A string that fails to parse leaves the cache null, so the next
 * get parses it again. A null value is written as a null string.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperPropertiesPref extends PrefValue<JSONObject> {

    public SuperPropertiesPref(Future<SharedPreferences> loadStoredPrefs) {
        super(loadStoredPrefs, "superProperties");
    }

    @Override
    void load(SharedPreferences storedPreferences) {

        final String superPropertiesString = storedPreferences.getString(key, null);
        if (superPropertiesString == null) {
            set(defaultValue());
        } else {
            try {
                // For example, a stored "{\"a\":1}" becomes an object with key a set to 1.
                value = new JSONObject(superPropertiesString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    void write(SharedPreferences.Editor editor, JSONObject value) {
        final String props;
        if (value == null) {
            // putString with null removes the key, so the next load falls back to an empty object.
            props = null;
        } else {
            props = value.toString();
        }
        editor.putString(key, props);
        editor.apply();
    }

    @Override
    JSONObject defaultValue() {
        return new JSONObject();
    }
}

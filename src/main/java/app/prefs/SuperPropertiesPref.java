/*
 * JSONObject preference stored as its JSON text under a fixed key. When no entry exists, a read
 * stores an empty object and writes it back, so later reads find "{}".
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperPropertiesPref extends PrefValue {

    public SuperPropertiesPref(Future<SharedPreferences> loadStoredPrefs) {
        super(loadStoredPrefs, "superProperties");
    }

    @Override
    void writeValue(SharedPreferences.Editor editor, Object superProperties) {
        writeJson(editor, (JSONObject)superProperties);
    }

    void writeJson(SharedPreferences.Editor editor, JSONObject superProperties) {
        // A null object writes null, which SharedPreferences treats as removing the key.
        final String props = superProperties == null ?
                null :
                superProperties.toString();
        editor.putString(key, props);
        editor.apply();
    }

    @Override
    JSONObject defaultValue() {
        return new JSONObject();
    }

    @Override
    void readValue(SharedPreferences prefs) {
        final String propStr = prefs.getString(key, null);
        if (propStr == null) {
            setValue(defaultValue());
        } else {
            try {
                // On malformed JSON the stack trace is printed and value keeps its old value, null
                // on a first read, so the next getValue parses again.
                value = new JSONObject(propStr);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

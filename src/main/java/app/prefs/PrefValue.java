/*
 * Base for a preference value that is loaded lazily. The first getValue waits on the
 * SharedPreferences future, reads the key and caches the result; setValue updates the cache and
 * writes through an editor. Subclasses override readValue, writeValue and defaultValue for types
 * other than String, and both paths lock on the future.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

abstract class PrefValue {

    private final Future<SharedPreferences> prefsFuture;
    final String key;
    protected Object value;

    PrefValue(Future<SharedPreferences> prefsFuture, String key) {
        this.prefsFuture = prefsFuture;
        this.key = key;
    }

    Object defaultValue() {
        return null;
    }

    public void setValue(Object value) {
        this.value = value;
        synchronized (prefsFuture) {
            // Locks on the same object as getValue's read, so a write and a first read do not
            // interleave.
            writeValue(openEditor(), value);
        }
    }

    void writeValue(SharedPreferences.Editor editor, Object value) {
        editor.putString(key, (String) value);
        editor.apply();
    }

    void readValue(SharedPreferences prefs) {
        final String dflt = null;
        final String val = prefs.getString(key, dflt);
        if (val == null) {
            // A missing string stores the default back. With the base default of null this writes
            // null, which SharedPreferences treats as removing the key.
            setValue(defaultValue());
        } else {
            this.value = val;
        }
    }

    private SharedPreferences.Editor openEditor() {
        SharedPreferences prefs = null;
        try {
            prefs = prefsFuture.get();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        } catch (ExecutionException ee) {
            ee.printStackTrace();
        }
        final SharedPreferences.Editor ret = prefs.edit();
        return ret;
    }

    public Object getValue() {
        // Only a null cache triggers a read, so a value that stays null is read from storage again
        // on every call.
        if (value == null) {
            synchronized (prefsFuture) {
                SharedPreferences prefs = null;

                try {
                    prefs = prefsFuture.get();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                } catch (ExecutionException ee) {
                    ee.printStackTrace();
                }

                readValue(prefs);
            }
        }
        return value;
    }

}

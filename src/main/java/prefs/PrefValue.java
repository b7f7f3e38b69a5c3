/*
 * Caches one SharedPreferences value that is loaded lazily from a Future. get loads the value
 * under a lock on the future while the cache is null. set updates the cache and then writes it
 * under the same lock. The base class reads and writes T as a String, so non-String subclasses
 * must override load and write. Because null means "not loaded", a stored or default null is read
 * again on every get.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

abstract class PrefValue<T> {

    private final Future<SharedPreferences> prefsFuture;
    final String key;
    protected T value;

    PrefValue(Future<SharedPreferences> loadStoredPrefs, String key) {
        this.prefsFuture = loadStoredPrefs;
        this.key = key;
    }

    void load(SharedPreferences storedPreferences) {
        final String storedValue = storedPreferences.getString(key, null);
        // A missing key calls set, which writes the default back; the base default is null, and
        // putString with null removes the key.
        if (storedValue == null) {
            set(defaultValue());
        } else {
            // An unchecked cast, so the base load is only correct when T is String.
            value = (T) storedValue;
        }
    }

    public void set(T value) {
        this.value = value;

        // Locks the same object as get, so a write and a first load never run at the same time.
        synchronized(prefsFuture) {
            write(edit(), this.value);
        }
    }

    T defaultValue() { return null; }

    void write(SharedPreferences.Editor e, T value) {
        e.putString(key, (String) value);
        e.apply();
    }

    private SharedPreferences.Editor edit() {
        SharedPreferences preferences = null;
        try {
            // Blocks until the future supplies the preferences.
            preferences = prefsFuture.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return preferences.edit();
    }

    public T get() {
        // Only a null cache triggers a load, so a stored value is read from disk once per
        // instance.
        if (value == null) {
            synchronized (prefsFuture) {
                SharedPreferences preferences = null;
                try {
                    preferences = this.prefsFuture.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                load(preferences);
            }
        }
        return value;
    }
}

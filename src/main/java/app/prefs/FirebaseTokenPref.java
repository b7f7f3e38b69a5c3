/*
 * Firebase messaging token stored as a string, using PrefValue's string read and write and its
 * null default.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class FirebaseTokenPref extends PrefValue {

    public FirebaseTokenPref(Future<SharedPreferences> loadStoredPrefs) {
        super(loadStoredPrefs, "StorageFirebaseMessageToken");
    }
}

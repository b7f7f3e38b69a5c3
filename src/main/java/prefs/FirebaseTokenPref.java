/*
 * String preference using the base String load and write, so a missing token stores and returns
 * null.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class FirebaseTokenPref extends PrefValue<String> {

    public FirebaseTokenPref(Future<SharedPreferences> loadStoredPrefs) {
        super(loadStoredPrefs, "StorageFirebaseMessageToken");
    }
}

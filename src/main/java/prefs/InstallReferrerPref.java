/*
 * String preference using the base String load and write, so a missing referrer stores and returns
 * null.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class InstallReferrerPref extends PrefValue<String> {
    public InstallReferrerPref(Future<SharedPreferences> loadStoredPrefs) {
        super(loadStoredPrefs, "StorageInstallReferreString");
    }
}

/*
 * Install referrer kept as a string, using PrefValue's string read and write and its null default.
 */
package app.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class InstallReferrerPref extends PrefValue {

    public InstallReferrerPref(Future<SharedPreferences> loadStoredPrefs) {
        super(loadStoredPrefs, "StorageInstallReferreString");
    }

}

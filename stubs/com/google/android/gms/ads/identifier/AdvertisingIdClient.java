// Stand-in for Google Play services' advertising id client. The id belongs to Play services on the
// device: without the Play services package the call fails as the real client does; with it, the
// device's id (made once and kept in a store of its own) is read.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        try {
            context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new GooglePlayServicesNotAvailableException(9);
        }
        SharedPreferences store = context.getSharedPreferences("play-services-adid", Context.MODE_PRIVATE);
        String id = store.getString("adid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString("adid", id).apply();
        }
        return new Info(id);
    }
}

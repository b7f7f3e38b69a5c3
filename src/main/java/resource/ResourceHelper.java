package resource;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserApp;

/**
 * Looks up the app's resources by name: by type and name, or by a "res://type/name" address.
 * Answers 0 when there is no such resource.
 */
public abstract class ResourceHelper {
    private static final String SCHEME = "res://";

    public static int getIdentifier(String type, String name) {
        Context context = UserApp.curApp();
        if (context == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The id of "res://drawable/name"; 0 when the address is malformed or names nothing. */
    public static int getResourceId(String address) {
        if (address == null || !address.startsWith(SCHEME)) {
            return 0;
        }
        String path = address.substring(SCHEME.length());
        int slash = path.indexOf('/');
        if (slash <= 0) {
            return 0;
        }
        return getIdentifier(path.substring(0, slash), path.substring(slash + 1));
    }
}

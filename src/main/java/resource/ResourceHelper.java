package resource;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserApp;

/**
 * Looks up the app's resources by name: by type and name, or by a "res://type/name" address.
 * getIdentifier answers -1 when there is no such resource, the other lookups 0 (which
 * setBackgroundResource takes as "none").
 */
public abstract class ResourceHelper {
    private static final String SCHEME = "res://";

    private static int lookUp(String type, String name) {
        Context context = UserApp.curApp();
        if (context == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdentifier(String type, String name) {
        int id = lookUp(type, name);
        return id == 0 ? -1 : id;
    }

    public static int getResId(String type, String name) {
        return lookUp(type, name);
    }

    public static int getResourceId(String type, String name) {
        return lookUp(type, name);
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
        return lookUp(path.substring(0, slash), path.substring(slash + 1));
    }
}

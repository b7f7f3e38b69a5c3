package resource;

import android.content.Context;

import com.common.common.UserAppHelper;

/**
 * Looks up the app's resources by type and name, in the app's own package.
 */
public abstract class ResourceHelper {

    private static int lookUp(String type, String name) {
        Context context = UserAppHelper.getApplication();
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The resource's id; 0 when there is none, which setBackgroundResource takes as "no background". */
    public static int getResId(String type, String name) {
        return lookUp(type, name);
    }

    /** The resource's id; 0 when there is none. */
    public static int getResourceId(String type, String name) {
        return lookUp(type, name);
    }

    /** The id of a resource named as "res://type/name"; 0 when there is none. */
    public static int getResourceId(String uri) {
        String path = uri == null ? "" : uri.replaceFirst("^res://", "");
        int slash = path.indexOf('/');
        return slash < 0 ? 0 : lookUp(path.substring(0, slash), path.substring(slash + 1));
    }

    /** The resource's id; -1 when there is none. */
    public static int getIdentifier(String type, String name) {
        int id = lookUp(type, name);
        return id == 0 ? -1 : id;
    }
}

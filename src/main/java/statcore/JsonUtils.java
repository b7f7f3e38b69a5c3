package statcore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** Copies every key of src into dst; a null src copies nothing. */
    public static void copyInto(JSONObject src, JSONObject dst) throws JSONException {
        if (src == null || dst == null) {
            return;
        }
        for (Iterator<String> keys = src.keys(); keys.hasNext(); ) {
            String key = keys.next();
            dst.put(key, src.get(key));
        }
    }
}

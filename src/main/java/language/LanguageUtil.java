package language;

import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.utils.AppInfoHelper;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.ThirdPartyKeys;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The user's language, and the app's common fields that a request to the SDK's servers carries.
 */
public abstract class LanguageUtil {

    /** The language of the current locale, e.g. "zh" or "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Adds the app's key, device, package, version, channel, system and language to obj. */
    public static void addCommonParams(JSONObject obj, Context context) {
        try {
            obj.put("dbtId", ThirdPartyKeys.getInstance().getAppKey());
            obj.put("deviceId", DevicesUtils.getDeviceId(false));
            obj.put("pkg", CommonUtil.getPackageName(context));
            obj.put("appVer", AppInfoHelper.getInstance().getAppVersion(context));
            obj.put("chnl", ChannelUtil2.getInstance().getChannel());
            obj.put("osVer", String.valueOf(android.os.Build.VERSION.SDK_INT));
            obj.put("lang", DevicesUtils.getLanguageCode(context));
        } catch (JSONException e) {
            UserAppHelper.logInfo("addCommonParams: " + e.getMessage());
        }
    }
}

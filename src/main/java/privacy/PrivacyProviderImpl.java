/*
 * Implements the privacy provider, which decides whether user information may be collected and
 * whether the privacy prompt should be shown, and which opens the terms, privacy-policy and filing
 * web pages. Agreement is cached in the static privacyAgreed flag. That flag is set by markAgreed,
 * by an AppLocation config value of 1, or by asking a PrivacyProvider found through
 * ServiceLocator, and nothing here sets it back to false. Background state lives in the static
 * occasionAllowed flag, which getOccasionLimitation reads. Page URLs come from online config first
 * and fall back to local config values.
 */
package privacy;

import app.bridge.WebNavigator;
import app.config.OnlineParams;
import router.ServiceLocator;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.ConfigConstantReader;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.utils.ChannelUtil2;
import com.common.common.utils.LogUtil;
import com.common.common.utils.StringCodec;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

public class PrivacyProviderImpl implements PrivacyBaseProvider {

    private final String version = "1.1";
    private static String TermsServiceUrlKey = "TermsServiceUrl";
    private static String OnlineTermsServiceUrlKey = "OnlineTermsServiceUrl";
    private static String OnlinePrivacyPolicyUrlKey = "OnlinePrivacyPolicyUrl";

    /**
     * Starts true, so getOccasionLimitation reports no limitation until
     * setAppEnterBackgroundState(true) is called.
     */
    private static boolean occasionAllowed = true;
    /**
     * Starts false. Once any path sets it to true, allowCollectUserInfo returns true without
     * further checks for the rest of the process.
     */
    private static boolean privacyAgreed;

    public static void openTermsService(Activity activity) {
        openPolicyPage(activity, TermsServiceUrlKey, OnlineTermsServiceUrlKey);
    }

    public static void markAgreed() {
        privacyAgreed = true;
    }

    private static String showPolicyKey = "ShowPolicy";
    private static String privacyPolicyUrlKey = "PrivacyPolicyUrl";

    /**
     * The parameters shadow the static fields of the same names. The first is the online config
     * key and the second is the local config key, which is used when the online value is empty.
     * For example, openTermsService passes TermsServiceUrlKey and OnlineTermsServiceUrlKey, so a
     * blank online TermsServiceUrl falls back to the local OnlineTermsServiceUrl setting, which
     * may itself be empty. The page is opened from the application, not from the activity.
     */
    private static void openPolicyPage(Activity activity, String TermsServiceUrlKey, String OnlineTermsServiceUrlKey) {
        String termsServiceOnlineUrl = OnlineConfig.getOnlineConfigParams(TermsServiceUrlKey);
        String url;

        if (TextUtils.isEmpty(termsServiceOnlineUrl)) {
            url = ConfigConstantReader.getAdsString(OnlineTermsServiceUrlKey, "");
        } else {
            url = termsServiceOnlineUrl;
        }

        WebNavigator.openUrl(UserAppHelper.getApplication(), url);
    }

    // 取调用方的两层堆栈信息
    private static String buildCallerTrace() {
        StringBuffer sb = new StringBuffer();
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // The fixed indexes 4 and 5 are read as the two caller levels; a stack shorter than six
        // frames would throw ArrayIndexOutOfBoundsException.
        StackTraceElement currentLevel = stackTrace[4];
        StackTraceElement previousLevel = stackTrace[5];
        sb.append("\n").append(currentLevel.getClassName()).append(".").append(currentLevel.getMethodName())
                .append("() line ").append(currentLevel.getLineNumber()).append(": ")
                .append("\n").append(previousLevel.getClassName()).append(".").append(previousLevel.getMethodName())
                .append("() line ").append(previousLevel.getLineNumber()).append(": ");
        return sb.toString();
    }

    public static void openPrivacyPolicy(Activity activity) {
        openPolicyPage(activity, privacyPolicyUrlKey, OnlinePrivacyPolicyUrlKey);
    }

    public static void openFilingWeb() {
        // 跳转至备案页面
        String termsServiceOnlineUrl = OnlineParams.getOnlineParam("app_beian_miit_gov");
        String url = "https://beian.miit.gov.cn";
        // The online parameter replaces the built-in filing address only when it is non-empty.
        if (!TextUtils.isEmpty(termsServiceOnlineUrl)) {
            url = termsServiceOnlineUrl;
        }
        String TAG = "PrivacyBaseProviderImpl";
        LogUtil.log(TAG, "gotFilingServiceStatic termsService url..>" + url);
        WebNavigator.openUrl(UserAppHelper.getApplication(), url);
    }

    /**
     * A provider answer of false leaves the flag false, so the next call to allowCollectUserInfo
     * queries the provider again instead of using a cached refusal.
     */
    private static boolean checkPrivacyAgreed() {
        ServiceLocator service = ServiceLocator.getService();
        PrivacyProvider provider = (PrivacyProvider) service.get(PrivacyProvider.class);
        if (provider == null) {
            // 如果provider为null，那么返回true
            privacyAgreed = true;
        } else {
            privacyAgreed = provider.isAgreePrivacy();
        }
        return privacyAgreed;
    }

    @Override
    public boolean allowCollectUserInfo() {
        // Checks run in order: the cached flag, then AppLocation equal to 1, then the service
        // provider. The first two avoid the service lookup.
        if (privacyAgreed) {
            return true;
        }

        // An AppLocation value of 1 grants agreement for the rest of the process and skips the
        // provider query.
        if (ConfigConstantReader.getAdsInt("AppLocation", 0) == 1) {
            privacyAgreed = true;
            UserAppHelper.log2("allowCollectUserInfo", "App_location == 1");
            return privacyAgreed;
        }

        return checkPrivacyAgreed();

    }

    @Override
    public void enableTempAlreadyAgree() {
        markAgreed();
    }

    @Override
    public boolean getOccasionLimitation() {
        // Overseas channels never report a limitation. Otherwise the result mirrors the background
        // flag: after setAppEnterBackgroundState(true), occasionAllowed is false and this returns
        // true.
        if (ChannelUtil2.getInstance().isOverseasChannel()) {

            return false;
        }
        return !occasionAllowed;
    }

    @Override
    public void gotoAppFilingGovWeb() {
        openFilingWeb();
    }

    @Override
    public void gotoPrivacyPolicy(Activity activity) {
        openPrivacyPolicy(activity);
    }

    @Override
    public void gotoTermsService(Activity activity) {
        openTermsService(activity);
    }

    /**
     * 检查是否允许收集用户信息，不允许时输出错误日志及调用堆栈
     *
     * @return true:允许  false:不允许
     */
    @Override
    public boolean isAllowCollectUserInfoNorLogError() {
        boolean allowCollectUserInfo = allowCollectUserInfo();
        if (!allowCollectUserInfo) {
            String errorMsg = "注意，国内应用隐私同意前，禁止调用隐私类信息，请检查是否调用ID等信息，联系开发人员，堆栈信息如下";
            // The caller trace is built only when collection is refused, so allowed calls skip the
            // stack walk.
            errorMsg += buildCallerTrace();
            UserAppHelper.logWarn(errorMsg);
        }
        return allowCollectUserInfo;
    }

    @Override
    public boolean isShowPrivacy(Context context) {
        String termsServiceOnlineUrl = OnlineConfig.getOnlineConfigParams(TermsServiceUrlKey);
        String privacyPolicyOnlineUrl = OnlineConfig.getOnlineConfigParams(privacyPolicyUrlKey);
        String TAG = "PrivacyBaseProviderImpl";
        LogUtil.log(TAG, "termsServiceOnlineUrl ： " + termsServiceOnlineUrl + ", privacyPolicyOnlineUrl : " + privacyPolicyOnlineUrl);

        boolean res = true;
        // Both URLs must be available. If either online value is empty, both local values must be
        // non-empty. For example, an empty online TermsServiceUrl with both local values set keeps
        // res true, while an empty local privacy URL makes it false.
        if (TextUtils.isEmpty(termsServiceOnlineUrl) || TextUtils.isEmpty(privacyPolicyOnlineUrl)) {
            String localTermsServiceOnlineUrl = ConfigConstantReader.getAdsString(OnlineTermsServiceUrlKey, "");
            String localPrivacyPolicyOnlineUrl = ConfigConstantReader.getAdsString(OnlinePrivacyPolicyUrlKey, "");
            LogUtil.log(TAG, "localTermsServiceOnlineUrl ： " + localTermsServiceOnlineUrl + ", localPrivacyPolicyOnlineUrl : " + localPrivacyPolicyOnlineUrl);
            if (TextUtils.isEmpty(localTermsServiceOnlineUrl) || TextUtils.isEmpty(localPrivacyPolicyOnlineUrl)) {
                res = false;
            }
        }

        String onlineConfigSwitch = OnlineConfig.getOnlineConfigParams(showPolicyKey);
        // The default of 1 keeps the prompt enabled whenever toIntOrDefault falls back to it.
        int onlineConfigSwitchValue = StringCodec.toIntOrDefault(onlineConfigSwitch, 1);
        LogUtil.log(TAG, "onlineConfigSwitch ： " + onlineConfigSwitchValue);

        // The prompt is shown only when the ShowPolicy switch equals 1 and the URL check passed.
        return onlineConfigSwitchValue == 1 && res;
    }

    @Override
    public void setAppEnterBackgroundState(boolean state) {
        // Inverted on purpose: entering the background (true) clears occasionAllowed, and
        // returning to the foreground (false) restores it.
        occasionAllowed = !state;
    }
}

/*
 * Forwards account-login calls to the AccountLoginProvider that the ServiceLocator returns,
 * looking it up again on every call instead of caching it. When no provider is registered, void
 * methods do nothing and getters return a fixed fallback: "" for strings and 0 for the state. In
 * that case several login entry points report failure through the caller's ResultCallback with a
 * fixed message instead. The callback is used only on this no-provider path and is never handed to
 * the provider. loginWithForceCheck is the one method that skips the provider lookup and goes
 * through ReLoginManager instead.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;

import app.callback4.ResultCallback;

import com.common.common.ConfigConstantReader;
import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.login.ReLoginManager;
import com.common.common.utils.StringCodec;
import com.common.route.account.AccountLoginProvider;

import router.ServiceLocator;

public abstract class AccountLoginBridge {
   /**
    * With no account provider, falls back to ThirdLoginOffBridge so a third-party log-off still
    * runs; that fallback does nothing either if no ThirdLoginOffProvider is registered.
    */
   public static void logOffAccount() {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.doAccountLoginOff();
      } else {
         ThirdLoginOffBridge.logOffThirdLogin();
      }
   }

   /**
    * Same key/value pair as uploadLoginData but routed to the provider's 1_5 method; dropped
    * silently when no provider exists.
    */
   public static void uploadLoginDataExtended(String dataKey, String dataValue) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverLoginUploadData1_5(dataKey, dataValue);
      }
   }

   /**
    * With no provider this reports code 0, whereas noUiLogin, loginApp, loginByType and
    * bindThirdLoginForTourist report 2; callback is not null-checked, so it must be non-null
    * whenever the provider may be absent.
    */
   public static void loginStatic(int type, String data, ResultCallback callback) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.loginComStatic(type, data);
      } else {
         callback.onResult(0, "没有登录实现");
      }
   }

   public static void loginWithForceCheck(ResultCallback callback) {
      // Online "dbt_force_login" value, with the local "forceLogin" setting as default; 1 means forced
      boolean loginFlag = StringCodec.toInt(OnlineConfig.getOnlineConfigParams(UserAppHelper.getInstance().getAppContext(), "dbt_force_login"), ConfigConstantReader.getAdsInt("forceLogin", 0)) == 1;
      // The account provider is never consulted here; the flag and callback go straight to the
      // ReLoginManager singleton, e.g. an online value of "1" gives true and "0" gives false.
      ReLoginManager.getInstance().reLogin(loginFlag, callback);
   }

   /**
    * Returns "" with no provider, which callers cannot tell apart from the provider itself
    * answering "".
    */
   public static String getSupportItemInfo() {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      return provider != null ? provider.serverLoginSupportItemInfo() : "";
   }

   /**
    * The three strings pass through unchanged and in order; callback receives code 2 only when no
    * provider exists and must then be non-null.
    */
   public static void noUiLogin(String first, String second, String third, ResultCallback callback) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverNoUiLoginApp(first, second, third);
      } else {
         callback.onResult(2, "没有登录实现");
      }
   }

   public static void changeAccount() {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverChangeLoginAccount();
      }
   }

   public static void clearUserData() {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverClearUserData();
      }
   }

   public static void fetchUnionCode(String first, String second) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverLoginGetUnionCode(first, second);
      }
   }

   /**
    * 0 with no provider, so a missing provider reads the same as a provider reporting state 0.
    */
   public static int getLoginState() {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      return provider != null ? provider.serverLoginState() : 0;
   }

   public static void loginApp(ResultCallback callback) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverLoginApp();
      } else {
         callback.onResult(2, "没有登录实现");
      }
   }

   /**
    * flag is forwarded untouched; "" when no provider is registered.
    */
   public static String getUserInfo(boolean flag) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      return provider != null ? provider.serverLoginGetUserInfo(flag) : "";
   }

   public static void exitLogin() {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverLoginExit();
      }
   }

   /**
    * Unlike the other login entry points, callback may be null here; with no provider and a null
    * callback nothing is reported at all.
    */
   public static void bindThirdLoginForTourist(ResultCallback callback) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverTouristBindThridLogin();
      } else if (callback != null) {
         callback.onResult(2, "没有登录实现");
      }
   }

   /**
    * type is passed to the provider as is; callback gets code 2 when no provider exists and is not
    * null-checked.
    */
   public static void loginByType(int type, ResultCallback callback) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverLoginAppOtherType(type);
      } else {
         callback.onResult(2, "没有登录实现");
      }
   }

   public static void initInGameFirstScene(Context context) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.initInGameFirstSceneLoadEnd(context);
      }
   }

   /**
    * Calls the provider's 1_5 lookup, the counterpart of getLoginData and of
    * uploadLoginDataExtended.
    */
   public static void fetchLoginData(String key) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverLoginGetData1_5(key);
      }
   }

   public static void showUserCenter() {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverLoginShowUserCenter();
      }
   }

   public static void uploadLoginData(String dataKey, String dataValue) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverLoginUploadData(dataKey, dataValue);
      }
   }

   /**
    * Must be called from the host Activity's onActivityResult for the provider to see these
    * results; they are dropped when no provider is registered.
    */
   public static void onActivityResult(int requestCode, int resultCode, Intent data) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.onActivityResult(requestCode, resultCode, data);
      }
   }

   public static void getLoginData(String key) {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverLoginGetData(key);
      }
   }

   public static void clearLoginInfo() {
      AccountLoginProvider provider = ServiceLocator.getInstance().getProvider(AccountLoginProvider.class);
      if (provider != null) {
         provider.serverLoginClearInfoStatic();
      }
   }
}

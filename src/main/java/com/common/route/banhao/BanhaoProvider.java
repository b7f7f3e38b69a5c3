/*
 * Exposes the filing numbers in several forms: plain strings, a list for the privacy page, a code
 * and an in-game string. showBanhao displays the notice.
 */
package com.common.route.banhao;

import android.app.Activity;
import android.content.Context;
import java.util.List;

import router.LoginBaseType;

/**
 * The app's filing (licence) numbers and their notice.
 */
public interface BanhaoProvider extends LoginBaseType {
    String getAppFilingsString();

    void showBanhao(Context context);

    List<String> getBanhaoByPrivacy(Activity activity);

    String getBanhaoString();

    String getBanhaoCode();

    String getBanhaoInGame(Activity activity);
}

/*
 * Gives a BanhaoProvider that does nothing. Its text getters return empty strings and showBanhao
 * does nothing. getBanhaoByPrivacy returns null rather than a list, so callers must handle null.
 */
package app.providers;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;

import java.util.List;

/**
 * 空实现
 */
class BanhaoProviderStub implements BanhaoProvider {

    @Override
    public String getAppFilingsString() {
        return "";
    }

    @Override
    public void showBanhao(Context context) {
    }

    @Override
    public List<String> getBanhaoByPrivacy(Activity ctx) {
        return null;
    }

    @Override
    public String getBanhaoString() {
        return "";
    }

    @Override
    public String getBanhaoCode() {
        return "";
    }

    @Override
    public String getBanhaoInGame(Activity ctx) {
        return "";
    }
}

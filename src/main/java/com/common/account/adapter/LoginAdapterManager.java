package com.common.account.adapter;

import android.app.Application;

import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import router.ServiceLocator;

/**
 * The app's login adapters by login type (LoginFormat code): the tourist adapter, which every app
 * has, and the adapters registered as AccountLoginAdapterProvider.
 */
public class LoginAdapterManager {

    private static final LoginAdapterManager INSTANCE = new LoginAdapterManager();

    private final Map<String, AbstractLoginAdapter> adapters = new LinkedHashMap<>();

    public static LoginAdapterManager getInstance() {
        return INSTANCE;
    }

    private LoginAdapterManager() {
    }

    public synchronized void init(Application application) {
        adapters.clear();
        add(new LoginTouristDefaultAdapter());
        for (AccountLoginAdapterProvider provider : ServiceLocator.getInstance().getServices(AccountLoginAdapterProvider.class)) {
            if (provider instanceof AbstractLoginAdapter) {
                add((AbstractLoginAdapter) provider);
            }
        }
        LoginUtils.logAccount("LoginAdapterManager --- 登录类型: " + adapters.keySet());
    }

    private void add(AbstractLoginAdapter adapter) {
        adapters.put(adapter.getLoginFormat().getLoginType(), adapter);
    }

    /** The LoginFormat codes of the app's logins, the token login ("-1") among them. */
    public synchronized List<String> getAppLoginType() {
        return new ArrayList<>(adapters.keySet());
    }

    public synchronized AbstractLoginAdapter getAdapter(String loginType) {
        return adapters.get(loginType);
    }

    /** The logins a user can choose: all but the token login. */
    public synchronized List<LoginSupportItemInfo> getAppSupportLoginType() {
        List<LoginSupportItemInfo> items = new ArrayList<>();
        for (AbstractLoginAdapter adapter : adapters.values()) {
            if (adapter.getLoginFormat() != LoginFormat.ATM) {
                items.add(new LoginSupportItemInfo(adapter));
            }
        }
        return items;
    }
}

/*
 * Singleton that forwards payment events to a GravityEngineProvider, looked up once in its private
 * constructor. getInstance builds the instance with double-checked locking on a volatile field.
 * Both report methods call overloads of onPayEvent and do nothing if the provider was missing at
 * construction.
 */
package app.bridge;

import router.ServiceLocator;

import com.common.route.ge.GravityEngineProvider;

public class GravityEngineHelper {

    private volatile static GravityEngineHelper instance;
    private static GravityEngineProvider provider;

    private GravityEngineHelper() {
        provider = ServiceLocator.getInstance().getService(GravityEngineProvider.class);
    }

    public static GravityEngineHelper getInstance() {
        if (instance == null) {
            synchronized (GravityEngineHelper.class) {
                if (instance == null) {
                    instance = new GravityEngineHelper();
                }
            }
        }
        return instance;
    }

    public void reportPayEventDetailed(int hpResult, String orderId, String playerLevel, String extraData, String code, int centing, String useDataLength, String currencyType) {
        if (provider != null) {
            provider.onPayEvent(hpResult, orderId, playerLevel, extraData, code, centing, useDataLength, currencyType);
        }
    }

    /**
     * This shorter form passes five values, in order and unconverted, to a different onPayEvent
     * overload.
     */
    public void reportPayEvent(int i, String playerName, String playerLevel, String sum, String coin) {
        if (provider != null) {
            provider.onPayEvent(i, playerName, playerLevel, sum, coin);
        }
    }
}

/*
 * Gives fallback platform information: version "0.0" and a fixed message saying the SDK
 * information is missing.
 */
package app.providers;

import com.jh.utils.PlatformInfoProvider;

class PlatformInfoFallback implements PlatformInfoProvider {

    @Override
    public String getPlatformVersion() {
        return "0.0";
    }

    @Override
    public String getPlatformMessage() {
        return "SDK信息缺失";
    }
}

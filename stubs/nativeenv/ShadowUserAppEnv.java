// Stand-in for the app's native library, which is absent: UserAppEnv's native methods, handed to
// Robolectric (the Android host) as a shadow (robolectric.properties). It supplies no key: the
// data the app gives to be encrypted for a server ("3", "5") comes back in Base64, the plain form
// that the server stand-in reads; the library's start ("1") has nothing to do here.
package nativeenv;

import android.util.Base64;

import com.common.common.UserAppEnv;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(UserAppEnv.class)
public class ShadowUserAppEnv {

    @Implementation
    protected String jniCall(String funcName, Object args) {
        switch (String.valueOf(funcName)) {
            case "3":
            case "5":
                return Base64.encodeToString(String.valueOf(args).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            default:
                return "";
        }
    }
}

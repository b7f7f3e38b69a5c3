// Stand-in for the InMobi SDK's entry (an AAR): the token that a server-side bid request carries.
package com.inmobi.sdk;

import java.util.Map;
import java.util.UUID;

public class InMobiSdk {
    private static String token;

    public static synchronized String getToken(Map<String, String> extras, String keywords) {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}

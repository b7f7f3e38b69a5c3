/*
 * Contract for Firebase analytics and messaging: init, events given as a map or a Bundle, user
 * properties and DMA consent. It also covers FCM setup, Bundle validation, and delivery from a
 * Bundle or a remote message passed as Object.
 */
package com.common.route.statistic.firebase;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import router.LoginBaseType;

public interface FirebaseProvider extends LoginBaseType {

    String TAG = "COM-FirebaseProvider";
    
    void firebaseInit(Context ctx);

    void onEventMap(String eventType, Map<String, Object> arguments);

    void onEventBundle(String eventType, Bundle bundle);

    void setUserProperty(String key, String value);

    void fcmInit();

    boolean isValidFCMBundle(Bundle datas);

    void setDMAConsent();

    void receiveMessageFromBundle(Bundle data);

    void receiveMessageFromRemoteMessage(Object message);
}

/*
 * Bridges the app to Firebase Analytics and Firebase Cloud Messaging. firebaseInit creates the
 * FirebaseAnalytics instance and sets channel, locale and user ID. onEventMap converts a map into
 * a Bundle for onEventBundle, which drops events until that instance exists. Push messages arrive
 * either as a Bundle, tagged appState "inactive", or as a RemoteMessage, tagged "active". Both
 * paths gather google.message_id and the CM_* fields into a map for dispatchCmMessage and then log
 * a cm_message event. dispatchCmMessage skips IDs already in messageIds, which fcmInit must create
 * first, and turns a message with CM_TYPE into JSON passed to OnlineConfig.setGlobeIntent.
 */
package com.common.third.manager;

import android.content.Context;
import android.os.Bundle;

import com.common.common.OnlineConfig;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.StringCodec;
import com.common.common.utils.ChannelUtil2;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Firebase 路由实现类
 * 实现 com.common.route.statistic.firebase.FirebaseProvider 接口
 */
public class FirebaseProviderImpl implements FirebaseProvider {
    /**
     * Null until firebaseInit runs; while it is null, events and user properties are dropped.
     */
    private FirebaseAnalytics analytics;
    /**
     * IDs of push messages already dispatched; it stays null until fcmInit, and while null,
     * dispatchCmMessage ignores every message.
     */
    private List messageIds;
    private char marker = '1';

    /**
     * The ID is recorded even when no CM_TYPE is present, so a repeat of that message is ignored
     * too. For example, ID "m1" arriving first as a Bundle and then as a RemoteMessage is
     * dispatched only on the first call.
     */
    private void dispatchCmMessage(Map cmParams) {
        // 检查消息是否已处理（去重）
        String messageId = (String) cmParams.get("google.message_id");
        if (messageIds != null && !messageIds.contains(messageId)) {
            messageIds.add(messageId);
            
            // CM_ACTION and CM_DATAFEILD are optional and are read only when CM_TYPE exists.
            if (cmParams.containsKey("CM_TYPE")) {
                CmMessage message = new CmMessage();
                message.setType((String) cmParams.get("CM_TYPE"));
                
                if (cmParams.containsKey("CM_ACTION")) {
                    message.setAction((String) cmParams.get("CM_ACTION"));
                }
                if (cmParams.containsKey("CM_DATAFEILD")) {
                    message.setDataField((String) cmParams.get("CM_DATAFEILD"));
                }
                
                sendCmMessage(message);
            }
        }
    }

    private void logInfo(String message) {
        LogUtil.info("COM-FirebaseProvider", message);
    }

    private void logError(String message) {
        LogUtil.error("COM-FirebaseProvider", message);
    }

    /**
     * org.json's put with a null value drops the key, so a message with only a type yields
     * {"CM_TYPE":"..."}. On JSONException the trace is printed and no intent is set.
     */
    private void sendCmMessage(CmMessage cmMessage) {
        // 构建JSON数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CM_TYPE", cmMessage.getType());
            jsonObject.put("CM_ACTION", cmMessage.getAction());
            jsonObject.put("CM_DATAFEILD", cmMessage.getDataField());
            
            String content = jsonObject.toString();
            LogUtil.info("COM-FirebaseProvider", "==jsonmessage==" + content);
            
            // 设置到全局变量
            com.common.common.OnlineConfig.setGlobeIntent(content);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void fcmInit() {
        // Creating a new list also forgets earlier IDs, so after another fcmInit call, previously
        // seen messages dispatch again.
        messageIds = new ArrayList();
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    @Override
    public void firebaseInit(Context context) {
        // Reuses the existing instance when firebaseInit is called more than once.
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }
        logError("firebase 初始化完成");
        
        // These run after analytics is assigned, so setUserProperty's null guard lets them
        // through.
        setUserProperty("channel", ChannelUtil2.getInstance().getChannel());
        setUserProperty("local", ChannelUtil2.getInstance().getLocale());
        // The analytics user id is the app's device id (getNetworkOperator returns it), the same
        // value Bugly uses as its user id.
        analytics.setUserId(DevicesUtils.getNetworkOperator());
    }

    @Override
    public boolean isValidFCMBundle(Bundle bundle) {
        boolean isValid;
        
        try {
            // A null bundle throws inside the try and yields false instead of propagating.
            isValid = bundle.keySet().contains("google.message_id");
        } catch (Exception exception) {
            isValid = false;
        }
        
        return isValid;
    }

    @Override
    public void onEventBundle(String eventName, Bundle bundle) {
        // Events sent before firebaseInit are dropped, not queued.
        if (analytics == null) {
            return;
        }
        analytics.logEvent(eventName, bundle);
        logInfo("firebase上报事件event_id：" + eventName + " 数据:" + bundle);
    }

    @Override
    public void onEventMap(String eventName, Map bundleParams) {
        // A null map still produces an empty Bundle and an event with no parameters.
        Bundle bundle = new Bundle();
        
        if (bundleParams != null) {
            // 遍历所有键值对
            Iterator iterator = bundleParams.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object value = bundleParams.get(key);
                
                // 移除key前的下划线
                if (key.startsWith("_")) {
                    // Only the first underscore is removed: "_level" becomes "level" and "__x"
                    // becomes "_x". If the map holds both "_a" and "a", whichever is visited later
                    // wins.
                    key = key.replaceFirst("_", "");
                }
                
                // 根据value的类型放入不同的bundle
                if (value != null) {
                    // Each boxed type goes to its matching typed put via StringCodec; anything
                    // else, such as a List, is stored as a string with "unknow" as the fallback.
                    if (value instanceof Integer) {
                        bundle.putInt(key, StringCodec.toInt(value));
                    } else if (value instanceof Long) {
                        bundle.putLong(key, StringCodec.toLong(value));
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, StringCodec.toDouble(value));
                    } else if (value instanceof Float) {
                        bundle.putFloat(key, StringCodec.toFloat(value));
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, StringCodec.toBoolean(value));
                    } else if (value instanceof String) {
                        bundle.putString(key, StringCodec.toStr(value, "unknow"));
                    } else {
                        // 对于其它类型，默认作为字符串处理
                        bundle.putString(key, StringCodec.toStr(value, "unknow"));
                    }
                }
            }
        }
        
        onEventBundle(eventName, bundle);
    }

    @Override
    public void receiveMessageFromBundle(Bundle bundle) {
        LogUtil.info("COM-FirebaseProvider", "receiveMessageFromBundle");
        
        if (isValidFCMBundle(bundle)) {
            // String concatenation turns an ID of any type into text.
            String messageId = "" + bundle.get("google.message_id");
            
            Map messageParams = new HashMap();
            messageParams.put("google.message_id", messageId);
            
            // These casts expect the CM fields to be strings in the bundle.
            String cmType = (String) bundle.get("CM_TYPE");
            String cmAction = (String) bundle.get("CM_ACTION");
            String cmDataField = (String) bundle.get("CM_DATAFEILD");
            
            if (cmType != null) {
                messageParams.put("CM_TYPE", cmType);
            }
            if (cmAction != null) {
                messageParams.put("CM_ACTION", cmAction);
            }
            if (cmDataField != null) {
                messageParams.put("CM_DATAFEILD", cmDataField);
            }
            
            // The cm_message event below is logged even when dispatchCmMessage skips the message
            // as a duplicate.
            dispatchCmMessage(messageParams);
            
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("type", "fcm");
            eventParams.put("appState", "inactive");
            
            OnlineConfig.onNewEvent("cm_message", eventParams, new int[]{1});
        }
    }

    @Override
    public void receiveMessageFromRemoteMessage(Object remoteMessage) {
        LogUtil.info("COM-FirebaseProvider", "receiveMessageFromRemoteMessage");
        
        // 转换为RemoteMessage
        RemoteMessage msg = (RemoteMessage) remoteMessage;
        
        String messageId = msg.getMessageId();
        // A message without an ID is dropped, with no dispatch and no cm_message event.
        if (messageId == null) {
            return;
        }
        
        Map<String, String> remoteData = msg.getData();
        
        Map messageParams = new HashMap();
        messageParams.put("google.message_id", messageId);
        
        String cmType = remoteData.get("CM_TYPE");
        String cmAction = remoteData.get("CM_ACTION");
        String cmDataField = remoteData.get("CM_DATAFEILD");
        
        if (cmType != null) {
            messageParams.put("CM_TYPE", cmType);
        }
        if (cmAction != null) {
            messageParams.put("CM_ACTION", cmAction);
        }
        if (cmDataField != null) {
            messageParams.put("CM_DATAFEILD", cmDataField);
        }
        
        dispatchCmMessage(messageParams);
        
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("type", "fcm");
        eventParams.put("appState", "active");
        
        OnlineConfig.onNewEvent("cm_message", eventParams, new int[]{1});
    }

    @Override
    public void setDMAConsent() {
    }

    @Override
    public void setUserProperty(String key, String value) {
        if (analytics == null) {
            return;
        }
        analytics.setUserProperty(key, value);
    }

    /**
     * Plain holder for the three CM fields that sendCmMessage serializes; any of them may be null.
     */
    static class CmMessage {
        private String action;
        private String dataField;
        private String type;

        public String getAction() {
            return this.action;
        }

        public String getDataField() {
            return this.dataField;
        }

        public String getType() {
            return this.type;
        }

        public void setAction(String str) {
            this.action = str;
        }

        public void setDataField(String str) {
            this.dataField = str;
        }

        public void setType(String str) {
            this.type = str;
        }
    }
}

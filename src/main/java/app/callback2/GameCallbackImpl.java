/*
 * Relays callbacks from the platform layer, which arrive through the overrides of
 * GameCallbackHelper, to game code hosted by MainGameActivity, reached through ActProxy's current
 * host. Most overrides pack their arguments into a HashMap keyed by plain strings, or pass a List
 * through, and post a Runnable with GLSurfaceView.queueEvent, so that invokeMapCallback or
 * invokeListCallback runs later on the GL thread in the order the events were queued. Six methods
 * need a value back: changeUserGold, getTotalUserGold, launcherMiniGameCallback, gameSocket,
 * isInstallVersion and getGameID. These call the game directly on the caller's thread, and all
 * except gameSocket turn its string reply into a number or flag with parseIntResult or
 * parseBooleanResult. The host is looked up again on every call, and this class keeps no state
 * beyond its single shared instance.
 */
package app.callback2;

import android.opengl.GLSurfaceView;

import com.common.common.act.v2.ActProxy;
import com.common.game.MainGameActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 将原生回调转发到游戏的 GL 线程，通过 commonCallbackByMap / commonCallbackByList 调用游戏侧函数
 */
public class GameCallbackImpl extends GameCallbackHelper {
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly built object; the field is set once and never cleared.
     */
    private static volatile GameCallbackImpl instance;

    /**
     * Private, so getInstance is the only way an instance comes into being.
     */
    private GameCallbackImpl() {}

    /**
     * Returns the shared instance typed as the helper base class. The first, unlocked null check
     * keeps later calls free of locking. The second check, made under the class lock, stops two
     * threads that both saw null from each building an instance.
     */
    public static GameCallbackHelper getInstance() {
        if (instance == null) {
            synchronized (GameCallbackImpl.class) {
                if (instance == null) {
                    instance = new GameCallbackImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Calls the game's list entry point with the function name and list, and returns the game's
     * reply string unchanged. The host is fetched from ActProxy on every call and must be a
     * MainGameActivity, or the cast throws ClassCastException. Being static, it switches no
     * threads itself: each caller decides whether it runs inside a queued GL event or on the
     * caller's own thread.
     */
    public static String invokeListCallback(String func, final List params) {
        return ((MainGameActivity)ActProxy.getInstance().getHost()).commonCallbackByList(func, params);
    }

    /**
     * Map counterpart of invokeListCallback, with the same host lookup and cast. The map may be
     * null, and several callers here pass null instead of an empty map. The returned string is
     * what the synchronous methods hand to parseIntResult or parseBooleanResult.
     */
    public static String invokeMapCallback(String func, HashMap maps) {
        return ((MainGameActivity)ActProxy.getInstance().getHost()).commonCallbackByMap(func, maps);
    }

    /**
     * Turns the game's reply into a boolean by exact string match: only "1" gives true, so "true",
     * "01", " 1" or null all give false. Both the raw reply and the outcome are logged, which
     * shows when the game side answers in another format.
     */
    private boolean parseBooleanResult(String result) {
        logWarning("getBooleanResult---before:" + result);
        boolean returnResult = "1".equals(result);
        logWarning("getBooleanResult---result:" + returnResult);
        return returnResult;
    }

    /**
     * Converts the game's reply to an int and falls back to 0 on NumberFormatException, which
     * Integer.parseInt also throws for null. For example "25" gives 25 and "-3" gives -3, while
     * "2.5", "abc" or null all give 0. A caller therefore cannot tell a real 0 from a failed
     * parse.
     */
    private int parseIntResult(String result) {
        int returnResult = 0;
        try {
            returnResult = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return returnResult;
    }

    @Override
    public void onlineIsoCountryCodeCallback(String jsonData) {

    }

    /**
     * Forwards a module download failure as downloadGoogleAssetFailCallBack.
     */
    @Override
    public void downloadGoogleAssetFailCallBack(final String moduleName, final int errorCode) {
        // The map is built inside the Runnable, so it is created on the GL thread from the two
        // captured final parameters. If the surface view is null, the event is dropped silently
        // after this log line.
        logWarning("downloadGoogleAssetFailCallBack");
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null){
            // queueEvent returns at once and the Runnable runs later on the GL rendering thread.
            // invokeMapCallback is therefore never entered on the thread that delivered the
            // callback, and events queued one after another reach the game in that order.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("moduleName", moduleName);
                    hashMap.put("errorCode", errorCode);

                    invokeMapCallback("downloadGoogleAssetFailCallBack", hashMap);
                }
            });
        }
    }

    /**
     * adzCode : 广告位code
     * revenue : 收益
     * gameParam : 附加参数
     */
    @Override
    public void adValueCallBack(final String adzCode, final double revenue, final HashMap gameParam) {
        // All three arguments, including the whole gameParam map, are logged before the host
        // lookup, so the log shows the values even when the event is later dropped.
        logWarning("adValueCallBack adzCode:" + adzCode + " revenue:" + revenue + " gameParam: " + gameParam);
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("adzCode", adzCode);
                    hashMap.put("revenue", revenue);
                    // gameParam is merged after adzCode and revenue, so any of its entries under
                    // those two keys replaces them; a gameParam holding revenue 0.0, for example,
                    // would send 0.0 instead of the argument. gameParam must not be null, because
                    // putAll would throw inside the queued event. Its raw type means its keys are
                    // not checked to be strings.
                    hashMap.putAll(gameParam);

                    // The game receives this event as adsShowValue, not under the method's name,
                    // so a rename on either side has to be made on both.
                    invokeMapCallback("adsShowValue", hashMap);
                }
            });
        }
    }

    /**
     * Sends the int result under key "result" to a game function of the same name. The surface
     * view local is called javaCall here but is the host's GLSurfaceView, as in the other methods.
     */
    @Override
    public void requestGameOverBigAdsCallback(final int result) {
        logWarning("requestGameOverBigAdsCallback---result:" + result);
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        final GLSurfaceView javaCall = gameAct.getGameGLSurfaceView();
        if (javaCall != null){
            javaCall.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("result", result);
                    invokeMapCallback("requestGameOverBigAdsCallback", hashMap);
                }
            });
        }
    }

    /**
     * Passes the load state code through unchanged under key "code". The method name and the game
     * function name are the same.
     */
    @Override
    public void onlineParamLoadStateCallBack(final int code) {
        logWarning("onlineParamLoadStateCallBack code:" + code);
        MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Capacity 1 matches the single entry this map holds.
                    HashMap<String, Object> hashMap = new HashMap<>(1);
                    hashMap.put("code", code);
                    invokeMapCallback("onlineParamLoadStateCallBack", hashMap);
                }
            });
        }
    }

    /**
     * Hands the list object itself to invokeListCallback; no copy is made here, so the caller
     * should leave the list unchanged until the queued event has run. The game function is
     * failedOrdersByPlatCallback, without the get prefix.
     */
    @Override
    public void getFailedOrdersByPlatCallback(final List result) {
        logInfo("getFailedOrdersByPlatCallback---result:" + result);
        MainGameActivity activity = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = activity.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    invokeListCallback("failedOrdersByPlatCallback", result);
                }
            });
        }
    }

    /**
     * Unlike most methods here, it checks the host for null as well as the surface view, and
     * returns after a log line in either case, so a missing activity does not throw.
     */
    @Override
    public void setVideoButtonStatus(final int status) {
        logWarning("nativeSetVideoButtonStatus---status:" + status);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        if (gameAct == null || gameAct.getGameGLSurfaceView() == null){
            logWarning("nativeSetVideoButtonStatus---gameAct or GLSurfaceView is null, return.");
            return;
        }
        // The view is read again here instead of being kept in a local from the check above.
        gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("status", status);
                invokeMapCallback("setVideoButtonStatus", hashMap);
            }
        });

    }

    /**
     * The foreground notification reaches the game as onAppEnterForeground, with a null map
     * instead of an empty one.
     */
    @Override
    public void onAppEnterForeground() {
        // Nothing is sent if the surface view is null, so a foreground event that arrives before
        // the view exists is lost, not deferred.
        logWarning("onAppEnterForeground");
        MainGameActivity activity = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = activity.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    invokeMapCallback("onAppEnterForeground", null);
                }
            });
        }
    }

    /**
     * type is boxed to Integer and serverCode stays a String, each under a key of the same name.
     */
    @Override
    public void serverLoginResultCallBack(final int type, final String serverCode) {
        logInfo("serverLoginResultCallBack---type:" + type + " serverCode:" + serverCode);
        MainGameActivity activity = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = activity.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("type", type);
                    hashMap.put("serverCode", serverCode);
                    invokeMapCallback("serverLoginResultCallBack", hashMap);
                }
            });
        }
    }

    /**
     * userInfo is passed on as the string it arrives as; nothing here parses or checks it.
     */
    @Override
    public void loginAppServerCallback(final int code, final String userInfo) {
        logWarning("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("userInfo", userInfo);
                    invokeMapCallback("loginAppServerCallback", hashMap);
                }
            });
        }
    }

    /**
     * The log calls the third value info, but the map key is "value", which is the name the game
     * function reads.
     */
    @Override
    public void loginGetUserDataCallback(final int code, final String key, final String value) {
        logWarning("loginGetUserDataCallback---code:" + code + ",key:" + key + ",info:" + value);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("key", key);
                    hashMap.put("value", value);
                    invokeMapCallback("loginGetUserDataCallback", hashMap);
                }
            });
        }
    }

    /**
     * Sent to the game as pullFenriRexCallback. Nothing is logged on this path.
     */
    @Override
    public void pullFenriRexCallback(final int code, final String msg, final String key, final String value) {
        // Four values go into one map under code, msg, key and value. The host must be set,
        // because the cast result is used without a null check.
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("msg", msg);
                    hashMap.put("key", key);
                    hashMap.put("value", value);
                    invokeMapCallback("pullFenriRexCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        // Sends an empty map instead of null, unlike onAppEnterForeground and
        // onAppEnterBackground, so the game function receives a map with no entries.
        logInfo("serverNoUiLoginAccountExitCallBack ");
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    invokeMapCallback("serverNoUiLoginAccountExitCallBack", hashMap);
                }
            });
        }
    }

    /**
     * Logs only. Neither value reaches the game.
     */
    @Override
    public void showPhotoCameraAuthorizationCallback(int type, int result) {
        logWarning("showPhotoCameraAuthorizationCallback, 暂无需求，暂不实现");
    }

    /**
     * The same pass-through as getFailedOrdersByPlatCallback; here the game function keeps the
     * method's own name.
     */
    @Override
    public void startRestoreStaticCallback(final List restoreList) {
        logInfo("startRestoreStaticCallback---result:" + restoreList);
        MainGameActivity activity = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = activity.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    invokeListCallback("startRestoreStaticCallback", restoreList);
                }
            });
        }
    }

    /**
     * Delivers the path string unchanged under key "path". serverFileSelectorCallBack and
     * imagePickCallback build the same one-key map for their own game functions.
     */
    @Override
    public void createQRcodeCallback(final String path) {
        logWarning("获取二维码的回调, path:" + path);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("path", path);
                    invokeMapCallback("createQRcodeCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void serverFileSelectorCallBack(final String path) {
        // The path reaches the game under serverFileSelectorCallBack as it arrives, with no file
        // checks here.
        logWarning("serverFileSelectorCallBack path:" + path);
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("path", path);
                    invokeMapCallback("serverFileSelectorCallBack", hashMap);
                }
            });
        }
    }

    /**
     * successOrFail is boxed to Integer next to the result string. The hongbao callbacks in this
     * class all use this two-key shape and differ only in the game function name.
     */
    @Override
    public void hongbaoGetUserScoreCallback(final int successOrFail, final String result) {
        logWarning("hongbaoGetUserScoreCallback---successOrFail:" + successOrFail + ",result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("successOrFail", successOrFail);
                    hashMap.put("result", result);
                    invokeMapCallback("hongbaoGetUserScoreCallback", hashMap);
                }
            });
        }
    }

    /**
     * finishDate is boxed to Long, so the game side has to read it as a 64-bit value. Key
     * spellings such as ordrID and ordrStatus are part of the contract with the game function and
     * must match there exactly.
     */
    @Override
    public void trackPayResultToServer(final String ordrID, final String ordrStatus, final String resMsg, final long finishDate) {
        logInfo("trackPayResultToServer, ordrID:" + ordrID + ",ordrStatus:" + ordrStatus + ", msg:" + resMsg + ", finishDate:" + finishDate);
        final MainGameActivity activity = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = activity.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("ordrID", ordrID);
                    hashMap.put("ordrStatus", ordrStatus);
                    hashMap.put("resMsg", resMsg);
                    hashMap.put("finishDate", finishDate);
                    invokeMapCallback("trackPayResultToServer", hashMap);
                }
            });
        }
    }

    @Override
    public void serverNoUiLoginCallBack(final String state, final String serverCode) {
        // state is a String here, while serverLoginResultCallBack passes its type as an int.
        logInfo("serverNoUiLoginCallBack state:" + state + " serverCode:" + serverCode);
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("state", state);
                    hashMap.put("serverCode", serverCode);

                    invokeMapCallback("serverNoUiLoginCallBack", hashMap);
                }
            });
        }
    }

    /**
     * Sent to the game as exchangeCodeVerify, without the Callback suffix.
     * exchangeCodeConfirmCallback and the redeem callbacks drop the suffix in the same way.
     */
    @Override
    public void exchangeCodeVerifyCallback(final String code, final String msg) {
        logWarning("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("msg", msg);
                    invokeMapCallback("exchangeCodeVerify", hashMap);
                }
            });
        }
    }

    /**
     * code and result travel under keys of the same names. The ranklist callbacks all build this
     * map and differ only in the game function they call.
     */
    @Override
    public void ranklistQueryRankListCallback(final int code, final String result) {
        logWarning("ranklistQueryRankListCallback---code:" + code + ",result:" + result);
        final MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("result", result);

                    invokeMapCallback("ranklistQueryRankListCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void exchangeCodeConfirmCallback(final String code, final String msg) {
        logWarning("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("msg", msg);
                    invokeMapCallback("exchangeCodeConfirm", hashMap);
                }
            });
        }
    }

    @Override
    public void sendMessageToWatchSendResultCallBack(final int code) {
        // Only the code reaches the game, under sendMessageToWatchOnSendResultCallBack; this log
        // line records no values.
        logWarning("sendMessageToWatchSendResultCallBack");
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    invokeMapCallback("sendMessageToWatchOnSendResultCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void getCancelAccountStatusCallback(final int code, final int status, final String result) {
        // Three values go under code, status and result. cancelAccountCallback builds the same map
        // for a different game function.
        logWarning("getCancelAccountStatusCallback---code:" + code + ",status:" + status + ",result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("status", status);
                    hashMap.put("result", result);
                    invokeMapCallback("getCancelAccountStatusCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void copy2SystemDCIMCallback(final int status) {
        // status is forwarded as an Integer with no interpretation here.
        logWarning("copy2SystemDCIMCallback---status:" + status);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("status", status);
                    invokeMapCallback("copy2SystemDCIMCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void onAppEnterBackground() {
        // Sends null instead of an empty map, as onAppEnterForeground does, so the game side must
        // accept a missing argument map.
        logWarning("onAppEnterBackground");
        MainGameActivity activity = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = activity.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    invokeMapCallback("onAppEnterBackground", null);
                }
            });
        }
    }

    @Override
    public void setWallpaperForResult(final boolean result) {
        // The boolean is boxed to Boolean in the map, not turned into 1 or 0 as parseBooleanResult
        // expects on the way back.
        logWarning("setWallpaperForResult---result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("result", result);
                    invokeMapCallback("setWallpaperForResult", hashMap);
                }
            });
        }
    }

    @Override
    public void querySendFileToWatchProgress(final long progress) {
        // progress is a long boxed to Long. Each report is queued as its own event, so the game
        // receives every value, in the order the reports arrived.
        logWarning("querySendFileToWatchProgress");
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("progress", progress);
                    invokeMapCallback("querySendFileToWatchProgress", hashMap);
                }
            });
        }
    }

    @Override
    public void downloadGoogleAssetScheduleCallBack(final String moduleName, final long totalSize, final long downloadSize) {
        // totalSize and downloadSize are sent as raw Longs and no ratio is computed here; with
        // 1000 and 250, for example, the game gets both numbers and any percentage has to be
        // worked out on its side.
        logWarning("downloadGoogleAssetScheduleCallBack");
        final MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("moduleName", moduleName);
                    hashMap.put("totalSize", totalSize);
                    hashMap.put("downloadSize", downloadSize);

                    invokeMapCallback("downloadGoogleAssetScheduleCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void receiveMessageFromWatchCallBack(final String msg) {
        // The message is forwarded under receiveDataFromWatchOnMessageCallBack; the log line
        // leaves the message text out.
        logWarning("receiveMessageFromWatchCallBack");
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("msg", msg);
                    invokeMapCallback("receiveDataFromWatchOnMessageCallBack", hashMap);
                }
            });
        }
    }

    /**
     * When the surface view is null the event is dropped here, as in afterVideo, videoShow,
     * afterVideoFailed, showInterstitialResultCallback and nativeInterstitialCloseCallback. The
     * surface view is used without a null check in backKeyBoard and afterComment.
     */
    @Override
    public void afterShareApp(final int platType) {
        // platType goes under its own key and is the only value sent.
        logWarning("afterShareApp， platType：" + platType);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView == null) {
            return;
        }
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("platType", platType);
                invokeMapCallback("afterShareApp", hashMap);
            }
        });
    }

    @Override
    public void afterVideo(final int videoFlag, final long rewardTime) {
        // videoFlag goes under key "videoFlag". videoShow and afterVideoFailed send the same
        // one-key map to their own game functions.
        logWarning("afterVideo---videoFlag:" + videoFlag + ",rewardTime:" + rewardTime);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView == null) {
            return;
        }
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("videoFlag", videoFlag);
                invokeMapCallback("afterVideo", hashMap);
            }
        });
    }

    @Override
    public void locationByIpCallback(final String code, final String msg) {
        // code and msg are both Strings here, unlike the callbacks that box an int code.
        logWarning("locationByIpCallback---code:" + code + ",msg:" + msg);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("msg", msg);
                    invokeMapCallback("locationByIpCallback", hashMap);
                }
            });
        }
    }

    /**
     * Synchronous: the game is called on the current thread and its reply is awaited, because a
     * queued event could not hand a value back. The reply goes through parseIntResult, so for
     * number 50 a reply of "150" returns 150, while a reply that is not a whole number returns 0.
     * Nothing here switches to the GL thread.
     */
    @Override
    public int changeUserGold(int number) {
        logWarning("changeUserGold---number:" + number);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("number", number);
        String backString = invokeMapCallback("changeUserGold", hashMap);
        int result = parseIntResult(backString);
        logWarning("changeUserGold---result:" + result);
        return result;
    }

    @Override
    public void setGameAdsConfig(final HashMap gameAdsConfig) {
        // Checks ActProxy's host for null before the cast and returns quietly when there is none.
        if (ActProxy.getInstance().getHost() == null) {
            return;
        }
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        final GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        // The log prints the activity, the map and the view even when the view is null, which
        // shows why an ad config never reached the game.
        logWarning(" setGameAdsConfig gameAct " + gameAct + " gameAdsConfig " + gameAdsConfig + " glSurfaceView " + glSurfaceView);
        if (glSurfaceView != null){
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // The received map object itself, not a copy, is handed to the game function
                    // setAdConfig.
                    invokeMapCallback("setAdConfig", gameAdsConfig);
                }
            });
        }
    }

    /**
     * @param adsCode    广告位id
     */
    @Override
    public void closedOfferWallAdsPageCallback(final String adsCode) {
        // adsCode passes through as a String under key "adsCode".
        logWarning("closedOfferWallAdsPageCallback---adsCode:" + adsCode);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("adsCode", adsCode);
                    invokeMapCallback("closedOfferWallAdsPageCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void backKeyBoard() {
        // The event carries no data, so null is passed in place of a map.
        logWarning("backKeyBoard");
        MainGameActivity activity = (MainGameActivity) ActProxy.getInstance().getHost();
        activity.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                invokeMapCallback("backKeyBoard", null);
            }
        });
    }

    @Override
    public void loginGetUserInfoCallback(final String userInfo) {
        // userInfo is forwarded as one string under key "userInfo".
        logWarning("loginGetUserInfoCallback, userInfo:" + userInfo);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("userInfo", userInfo);
                    invokeMapCallback("loginGetUserInfoCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void initWatchConnectCallBack(final int state) {
        // The log text says initWatchConnect, while the game function is initWatchConnectCallBack;
        // the state int goes under key "state".
        logWarning("initWatchConnect");
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("state", state);
                    invokeMapCallback("initWatchConnectCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void showInterstitialResultCallback(final int result) {
        // Forwarded as interstitialResultCallback, without the show prefix.
        logWarning("showInterstitialResultCallback---result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        final GLSurfaceView javaCall = gameAct.getGameGLSurfaceView();
        if (javaCall == null) {
            return;
        }
        javaCall.queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("result", result);
                invokeMapCallback("interstitialResultCallback", hashMap);
            }
        });
    }

    @Override
    public void hongbaoThirdUserLoginCallback(final int successOrFail, final String result) {
        logWarning("hongbaoThirdUserLoginCallback---successOrFail:" + successOrFail + ",result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("successOrFail", successOrFail);
                    hashMap.put("result", result);
                    invokeMapCallback("hongbaoThirdUserLoginCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void serverLoginUserCenterCloseCallBack() {
        // This log line reads serverLoginStateExitCallBack, so a log search for this event needs
        // that text. The game receives an empty map under serverLoginUserCenterCloseCallBack.
        logInfo("serverLoginStateExitCallBack");
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    invokeMapCallback("serverLoginUserCenterCloseCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void getQryIxmeTecByPlatCallback(final List result) {
        // The list goes to getQryIxmeTecCallback, the name without ByPlat, and is passed by
        // reference as received.
        logInfo("getQryIxmeTecByPlatCallback---result:" + result);
        MainGameActivity activity = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = activity.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    invokeListCallback("getQryIxmeTecCallback", result);
                }
            });
        }
    }

    @Override
    public void offerWallAdsRewardCallback(final String adsCode, final int reward) {
        // reward is boxed to Integer next to the adsCode string.
        logWarning("offerWallAdsRewardCallback---adsCode:" + adsCode + ",reward:" + reward);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("adsCode", adsCode);
                    hashMap.put("reward", reward);
                    invokeMapCallback("offerWallAdsRewardCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void redeemOffCodeCallback(final String code, final String msg) {
        // Sent to the game as redeemOffCode.
        logWarning("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("msg", msg);
                    invokeMapCallback("redeemOffCode", hashMap);
                }
            });
        }
    }

    /**
     * The parameter orderStatus is sent under the key "ordrStatus", matching the key used by
     * trackPayResultToServer.
     */
    @Override
    public void trackPlatPayResultToServer(final String ordrID, final String orderStatus, final String resMsg, final String platOrderID, final long finishDate, final String receipt) {
        // Six values are sent. platOrderID and receipt come on top of the fields that
        // trackPayResultToServer sends, and finishDate is again a Long.
        logInfo("trackPlatPayResultToServer---ordrID:" + ordrID + ",orderStatus:" + orderStatus + ",resMsg:" + resMsg + ",platOrderID:" + platOrderID + ",finishDate:"+finishDate + ",receipt:" + receipt);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("ordrID", ordrID);
                    hashMap.put("ordrStatus", orderStatus);
                    hashMap.put("resMsg", resMsg);
                    hashMap.put("platOrderID", platOrderID);
                    hashMap.put("finishDate", finishDate);
                    hashMap.put("receipt", receipt);
                    invokeMapCallback("trackPlatPayResultToServer", hashMap);
                }
            });
        }
    }

    @Override
    public void unZipPathToPathCallback(final int code, final String info) {
        // code and info are sent; this log line records only the method name.
        logWarning("unZipPathToPathCallback");
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("info", info);
                    invokeMapCallback("unZipPathToPathCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void uploadFenriRexCallback(final int code, final String msg, final String key) {
        // No log line here. As in pullFenriRexCallback, the host must be set, because the cast
        // result is used directly.
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("msg", msg);
                    hashMap.put("key", key);
                    invokeMapCallback("uploadFenriRexCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void uploadGameDataFailCallback(final int code, final String msg) {
        logWarning("uploadGameDataFailCallback");
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        // The host is checked for null before its surface view is read, so a missing activity
        // drops the event instead of throwing. uploadGameDataSuccessCallback does the same.
        if (gameAct != null) {
            GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("code", code);
                        hashMap.put("msg", msg);
                        invokeMapCallback("uploadGameDataFailCallback", hashMap);
                    }
                });
            }
        }
    }

    @Override
    public void redeemGetCodeCallback(final String code, final String msg) {
        // Sent to the game as redeemGetCode.
        logWarning("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("msg", msg);
                    invokeMapCallback("redeemGetCode", hashMap);
                }
            });
        }
    }

    @Override
    public void gameLogUploadSusCallback() {
        logWarning("gameLogUploadSusCallback");
        final MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView =gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null ) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // An empty map with capacity 1 is sent in place of null.
                    HashMap<String, Object> hashMap = new HashMap<>(1);
                    invokeMapCallback("gameLogUploadSusCallback", hashMap);
                }
            });
        }
    }


    /**
     * 广告点击回调
     * @param adzType
     */
    @Override
    public void onAdsClick(final int adzType) {
        // The game function is adsClickCallback; adzType is boxed to Integer.
        logWarning("onAdsClick---adzType: " + adzType);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("adzType", adzType);
                    invokeMapCallback("adsClickCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void loginGetUserDataWithUserIdCallback(final int code, final String userId, final String key, final String value) {
        // The log prefix is loginGetUserDataCallback although this method adds userId to that
        // callback's keys. The game function is loginGetUserDataWithUserIdCallback.
        logWarning("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + value);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("userId", userId);
                    hashMap.put("key", key);
                    hashMap.put("value", value);
                    invokeMapCallback("loginGetUserDataWithUserIdCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void checkCertificationedCallback(final int result) {
        // result is an int passed as is. certificationCallback and needCertificationCallback send
        // the same one-key map.
        logWarning("checkCertificationedCallback---result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("result", result);
                    invokeMapCallback("checkCertificationedCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void cancelAccountCallback(final int code, final int status, final String result) {
        // The same three-key map as getCancelAccountStatusCallback, sent to cancelAccountCallback.
        logWarning("cancelAccountCallback---code:" + code + ",status:" + status + ",result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("status", status);
                    hashMap.put("result", result);
                    invokeMapCallback("cancelAccountCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void locationCallback(final int type, final String country, final String state, final String city, final String subLocality, final double lat, final double lng) {
        // Seven values go into one map, with lat and lng boxed to Double. HashMap accepts null
        // values, so a null city, for example, is sent as a present key with a null value rather
        // than left out.
        logWarning("locationCallback---type:" + type + ",country:" + country + ",state:" + state + ",city:" + city + ",subLocality:" + subLocality + ",lat:" + lat + ",lng:"+lng);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("type", type);
                    hashMap.put("country", country);
                    hashMap.put("state", state);
                    hashMap.put("city", city);
                    hashMap.put("subLocality", subLocality);
                    hashMap.put("lat", lat);
                    hashMap.put("lng", lng);

                    invokeMapCallback("locationCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void serverLoginUserOverCallBack() {
        // An empty map is sent as the event's only content.
        logInfo("serverLoginUserOverCallBack");
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    invokeMapCallback("serverLoginUserOverCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void uploadGameDataSuccessCallback() {
        // Null checks match uploadGameDataFailCallback, and the game receives an empty map.
        logWarning("uploadGameDataSuccessCallback");
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        if (gameAct != null) {
            GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        invokeMapCallback("uploadGameDataSuccessCallback", hashMap);
                    }
                });
            }
        }
    }

    @Override
    public void downloadGoogleAssetSuccessCallBack(final String moduleName, final String assetPath) {
        // moduleName and assetPath are forwarded as strings; this log line records neither.
        logWarning("downloadGoogleAssetSuccessCallBack");
        final MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("moduleName", moduleName);
                    hashMap.put("assetPath", assetPath);
                    invokeMapCallback("downloadGoogleAssetSuccessCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public int getTotalUserGold() {
        // Synchronous, with a null argument map. A reply of "1200" returns 1200, and a null or
        // non-numeric reply returns 0 through parseIntResult.
        logWarning("getTotalUserGold");
        String result = invokeMapCallback("getTotalUserGold", null);
        int returnResult = parseIntResult(result);
        logWarning("getTotalUserGold---result:" + returnResult);
        return returnResult;
    }

    @Override
    public void gameServiceGetUserInfoCallback(final int code, final String userInfo) {
        // code is boxed to Integer and userInfo stays a String.
        logWarning("gameServiceGetUserInfoCallback---code:" + code + ",userInfo:" + userInfo);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("userInfo", userInfo);
                    invokeMapCallback("gameServiceGetUserInfoCallback", hashMap);
                }
            });
        }
    }


    @Override
    public void serverLoginUploadDataCallBack(final int code, final String key) {
        // code and key are sent under their own names to serverLoginUploadDataCallBack.
        logInfo("serverLoginUploadDataCallBack code:" + code + " key:" + key);
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("key", key);
                    invokeMapCallback("serverLoginUploadDataCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void imagePickCallback(final String path) {
        // The picked image path is sent under key "path" to imagePickCallback.
        logWarning("图片相册和拍照获取成功的回调, path:" + path);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("path", path);
                    invokeMapCallback("imagePickCallback", hashMap);
                }
            });
        }
    }

    @Override
    public int launcherMiniGameCallback(int paramsErrorOrUndefined, String appName) {
        // Synchronous, like changeUserGold. The int and the app name are sent under "code" and
        // "msg", not under their parameter names, and the reply is parsed to an int, with 0 when
        // it is not a whole number.
        logWarning("launcherMiniGameCallback---code:" + paramsErrorOrUndefined + ",msg:" + appName);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", paramsErrorOrUndefined);
        hashMap.put("msg", appName);
        String backString = invokeMapCallback("launcherMiniGameCallback", hashMap);
        int result = parseIntResult(backString);
        logWarning("launcherMiniGameCallback---result:" + result);
        return result;
    }


    @Override
    public void videoShow(final int videoFlag) {
        // One-key map under videoFlag, dropped after the log if the view is missing.
        logWarning("videoShow---videoFlag:" + videoFlag);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView == null) {
            return;
        }
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("videoFlag", videoFlag);
                invokeMapCallback("videoShow", hashMap);
            }
        });
    }

    @Override
    public void ranklistQueryRankCallback(final int code, final String result) {
        // Same code and result shape as the other ranklist callbacks.
        logWarning("ranklistQueryRankCallback---code:" + code + ",result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("result", result);
                    invokeMapCallback("ranklistQueryRankCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void receiveMessageConnectStateCallBack(final int state) {
        // The connection state goes to receiveDataFromWatchOnConnectCallback.
        logWarning("receiveMessageConnectStateCallBack");
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("state", state);
                    invokeMapCallback("receiveDataFromWatchOnConnectCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void afterVideoFailed(final int videoFlag) {
        // videoFlag is the only value sent, under key "videoFlag".
        logWarning("afterVideoFailed---videoFlag:" + videoFlag);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView == null) {
            return;
        }
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("videoFlag", videoFlag);
                invokeMapCallback("afterVideoFailed", hashMap);
            }
        });
    }

    @Override
    public void serverLoginGetDataCallBack(final int code, final String key, final String value) {
        // The log prefix reads serverLoginUploadDataCallBack, but the event sent is
        // serverLoginGetDataCallBack, with code, key and value.
        logInfo("serverLoginUploadDataCallBack code:" + code + " key:" + key + " value:" + value);
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("key", key);
                    hashMap.put("value", value);
                    invokeMapCallback("serverLoginGetDataCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void ranklistQueryUserRankListCallback(final int code, final String result) {
        // Sent to ranklistQueryUserRankListCallback with code and result.
        logWarning("ranklistQueryUserRankListCallback---code:" + code + ",result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("result", result);
                    invokeMapCallback("ranklistQueryUserRankListCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void getRefundProductCallback(final List result) {
        // The list goes to refundProductCallback and is logged at warning level, while the other
        // order lists use logInfo.
        logWarning("getRefundProductCallback---result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    invokeListCallback("refundProductCallback", result);
                }
            });
        }
    }

    @Override
    public void receiveFileFromWatchCallBack(final String filePath) {
        // The file path goes under key "filePath" to receiveDataFromWatchOnFileCallback.
        logWarning("receiveFileFromWatchCallBack");
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("filePath", filePath);
                    invokeMapCallback("receiveDataFromWatchOnFileCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void adECPMCallBack(final int adzType, final double ecpm) {
        // ecpm is a double boxed to Double, next to the int adzType.
        logWarning("adECPMCallBack adzType:" + adzType + " ecpm:" + ecpm);
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("adzType", adzType);
                    hashMap.put("ecpm", ecpm);

                    // The game function name starts with a capital A and must be matched exactly.
                    invokeMapCallback("AdECPMCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void serverLoginStateInvalidCallBack() {
        // An empty map is sent; the event carries no values.
        logInfo("serverLoginStateInvalidCallBack");
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    invokeMapCallback("serverLoginStateInvalidCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void loginUploadUserDataCallback(final int code, final String key) {
        // code and key are sent under their own names.
        logWarning("loginUploadUserDataCallback---code:" + code + ",key:" + key);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("key", key);
                    invokeMapCallback("loginUploadUserDataCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void feedbackOverCallback(final String tag) {
        logWarning("feedbackOverCallback tag:" + tag);
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Capacity 2 for a map that holds the single tag entry.
                    HashMap<String, Object> hashMap = new HashMap<>(2);
                    hashMap.put("tag", tag);
                    invokeMapCallback("feedbackOverCallback", hashMap);
                }
            });
        }
    }

    @Override
    public String gameSocket(String json, String ip, short port) {
        // Synchronous, and it returns the game's reply string without parsing, so a null reply
        // comes back as null. json travels under "socketMsg", and port is a short boxed to Short.
        logWarning("gameSocket---socketMsg:" + json + ",ip:" + ip + ",port:" + port);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("socketMsg", json);
        hashMap.put("ip", ip);
        hashMap.put("port", port);
        String result = invokeMapCallback("gameSocket", hashMap);
        logWarning("gameSocket---result:" + result);
        return result;
    }

    @Override
    public boolean isInstallVersion() {
        logWarning("isInstallVersion");
        // Synchronous, with a null map. The reply goes through parseBooleanResult, so only "1"
        // returns true.
        String result = invokeMapCallback("isInstallVersion", null);
        boolean bRet = parseBooleanResult(result);
        logWarning("isInstallVersion---result:" + bRet);
        return bRet;
    }

    @Override
    public void hongbaoLoginCallback(final int successOrFail, final String result) {
        // Same two-key hongbao shape, sent to hongbaoLoginCallback.
        logWarning("hongbaoLoginCallback---successOrFail:" + successOrFail + ",result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("successOrFail", successOrFail);
                    hashMap.put("result", result);
                    invokeMapCallback("hongbaoLoginCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void certificationCallback(final int result) {
        // result goes to certificationCallback as an Integer.
        logWarning("certificationCallback---result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("result", result);
                    invokeMapCallback("certificationCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void payFailedCallback(final String orderId, final int code, final String errorMsg) {
        // Reports through the shared buyProductCallBack with type 4. startNewOrderCallback sends
        // type 2 and platSucceedCallback type 3 to the same function, so type is the field that
        // separates these events. The log line leaves out the code.
        logInfo("payFailedCallback---orderId:" + orderId + ",errorMsg:" + errorMsg);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("type", 4);
                    hashMap.put("orderID", orderId);
                    // -1 表示没有错误码
                    if (code != -1) {
                        // A code of 0 sends errorCode 0, while -1 leaves the map with only type,
                        // orderID and errorMsg.
                        hashMap.put("errorCode", code);
                    }
                    hashMap.put("errorMsg", errorMsg);
                    invokeMapCallback("buyProductCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void redeemVerifyCodeCallback(final String code, final String msg) {
        // Sent to the game as redeemVerifyCode.
        logWarning("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("msg", msg);
                    invokeMapCallback("redeemVerifyCode", hashMap);
                }
            });
        }
    }

    /**
     * 屏幕尺寸改变回调
     * @param width
     * @param height
     */
    @Override
    public void notifyScreenSizeChanged(final int width, final int height) {
        // Width and height go as ints to changeGlViewSize, a name that differs from this method's.
        logWarning("notifyScreenSizeChanged---width:" + width + ",height:" + height);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("width", width);
                    hashMap.put("height", height);

                    invokeMapCallback("changeGlViewSize", hashMap);
                }
            });
        }
    }

    @Override
    public void isRequestLocationInEeaOrUnknownCallback(final boolean result) {
        // The boolean is boxed to Boolean under key "result".
        logWarning("isRequestLocationInEeaOrUnknownCallback, result: " + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("result", result);
                    invokeMapCallback("isRequestLocationInEeaOrUnknownCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void ranklistAddRankDataCallback(final int code, final String result) {
        // Same code and result shape, sent to ranklistAddRankDataCallback.
        logWarning("ranklistAddRankDataCallback---code:" + code + ",result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("result", result);
                    invokeMapCallback("ranklistAddRankDataCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void getFixOrdersByPlatCallback(final List result) {
        // The list is handed on by reference to fixOrdersByPlatCallback, without the get prefix.
        logInfo("getFixOrdersByPlatCallback---result:" + result);
        MainGameActivity activity = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = activity.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    invokeListCallback("fixOrdersByPlatCallback", result);
                }
            });
        }
    }

    @Override
    public void hongbaoGetUserRuleCallback(final int successOrFail, final String result) {
        // Same two-key hongbao shape, sent to hongbaoGetUserRuleCallback.
        logWarning("hongbaoGetUserRuleCallback---successOrFail:" + successOrFail + ",result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("successOrFail", successOrFail);
                    hashMap.put("result", result);
                    invokeMapCallback("hongbaoGetUserRuleCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void sendFileToWatchSendResultCallBack(final int code) {
        // Only the code is sent, under sendFileToWatchOnSendResultCallBack.
        logWarning("sendFileToWatchSendResultCallBack");
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    invokeMapCallback("sendFileToWatchOnSendResultCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void startNewOrderCallback(final String orderId) {
        // Sends type 2 with orderID and an empty errorMsg, so errorMsg is always present here,
        // unlike errorCode in payFailedCallback, which may be missing.
        logInfo("startNewOrderCallback, orderId:" + orderId);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("type", 2);
                    hashMap.put("orderID", orderId);
                    hashMap.put("errorMsg", "");
                    invokeMapCallback("buyProductCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void checkThirdSensitiveInfoCallback(final String result) {
        // The result string is forwarded unchanged.
        logWarning("checkThirdSensitiveInfoCallback---result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("result", result);
                    invokeMapCallback("checkThirdSensitiveInfoCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void loginCallback(final int code, final String userInfo) {
        // code and userInfo are sent to loginCallback under their own names.
        logWarning("游戏登入回调, code:" + code + ",userInfo:" + userInfo);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("userInfo", userInfo);
                    invokeMapCallback("loginCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void nativeInterstitialCloseCallback() {
        // Sent as interstitialCloseCallback with a null map, and dropped when the view is null.
        logWarning("nativeInterstitialCloseCallback");
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView == null) {
            return;
        }
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                invokeMapCallback("interstitialCloseCallback", null);
            }
        });
    }

    @Override
    public int getGameID() {
        // Synchronous, with a null map. A reply of "7" returns 7, and any reply that is not a
        // whole number returns 0.
        logWarning("getGameID");
        String result = invokeMapCallback("getGameID", null);
        int returnResult = parseIntResult(result);
        logWarning("getGameID---result:" + returnResult);
        return returnResult;
    }

    @Override
    public void deleteFenriRexCallback(final int code, final String msg, final String keys) {
        // No log line. keys is sent as a single String under key "keys".
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("msg", msg);
                    hashMap.put("keys", keys);
                    invokeMapCallback("deleteFenriRexCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void serverLoginStateExitCallBack() {
        // An empty map is sent to serverLoginStateExitCallBack.
        logInfo("serverLoginStateExitCallBack");
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    invokeMapCallback("serverLoginStateExitCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void getSubscriptionResultCallBack(final String pProductID, final int iStatue, final String expiresDate) {
        // The key names pProductID and iStatue are sent exactly as spelled, and expiresDate stays
        // a String.
        logInfo("getSubscriptionResultCallBack---pProductID:" + pProductID + ",iStatue:" + iStatue + ",expiresDate:" + expiresDate);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("pProductID", pProductID);
                    hashMap.put("iStatue", iStatue);
                    hashMap.put("expiresDate", expiresDate);
                    invokeMapCallback("getSubscriptionResultCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void afterComment() {
        // Queues an event with no data, passing a null map.
        logWarning("afterComment");
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                invokeMapCallback("afterComment", null);
            }
        });
    }

    @Override
    public void redeemGetAllInfoCallback(final String code, final String msg) {
        // Sent to the game as redeemGetAllInfo.
        logWarning("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    hashMap.put("msg", msg);
                    invokeMapCallback("redeemGetAllInfo", hashMap);
                }
            });
        }
    }

    @Override
    public void needCertificationCallback(final int result) {
        // result goes to needCertificationCallback as an Integer.
        logWarning("needCertificationCallback---result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("result", result);
                    invokeMapCallback("needCertificationCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        // An empty map is sent; the event carries no values.
        logInfo("serverNoUiLoginTokenInvalidCallBack ");
        MainGameActivity gameAct = (MainGameActivity)ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    invokeMapCallback("serverNoUiLoginTokenInvalidCallBack", hashMap);
                }
            });
        }
    }


    @Override
    public void platSucceedCallback(final String orderId, final String json) {
        // Sends type 3 to buyProductCallBack with the json argument in errorMsg, so on this path
        // that field holds the json, not an error text.
        logInfo("platSucceedCallback---orderId:" + orderId + ",json:" + json);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("type", 3);
                    hashMap.put("orderID", orderId);
                    hashMap.put("errorMsg", json);
                    invokeMapCallback("buyProductCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void hongbaoExchangeScoreCallback(final int successOrFail, final String result) {
        // Same two-key hongbao shape, sent to hongbaoExchangeScoreCallback.
        logWarning("hongbaoExchangeScoreCallback---successOrFail:" + successOrFail + ",result:" + result);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("successOrFail", successOrFail);
                    hashMap.put("result", result);
                    invokeMapCallback("hongbaoExchangeScoreCallback", hashMap);
                }
            });
        }
    }

    @Override
    public void cancelFileToWatchCancelResultCallBack(final int code) {
        // Only the code is sent, and this log line records no values.
        logWarning("cancelFileToWatchCancelResultCallBack");
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("code", code);
                    invokeMapCallback("cancelFileToWatchCancelResultCallBack", hashMap);
                }
            });
        }
    }

    @Override
    public void showGDPRInAppCallback(final int requestType, final int code, final String msg) {
        // requestType and code are boxed to Integer next to the msg string.
        logWarning("showGDPRInAppCallback---requestType:" + requestType + ",code:" + code + ",msg:" + msg);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("requestType", requestType);
                    hashMap.put("code", code);
                    hashMap.put("msg", msg);
                    invokeMapCallback("showGDPRInAppCallback", hashMap);
                }
            });
        }
    }

    /**
     * @param permission    权限获取，true 表示获取成功
     */
    @Override
    public void cameraAlbumPermissionCallback(final boolean permission) {
        // permission is boxed to Boolean under key "permission".
        logWarning("图片相册和拍照获取成功的回调, permission:" + permission);
        final MainGameActivity gameAct = (MainGameActivity) ActProxy.getInstance().getHost();
        GLSurfaceView glSurfaceView = gameAct.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("permission", permission);
                    invokeMapCallback("cameraAlbumPermissionCallback", hashMap);
                }
            });
        }
    }
}

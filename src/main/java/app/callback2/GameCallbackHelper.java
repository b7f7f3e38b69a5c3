package app.callback2;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 该类主要用来处理游戏回调，根据当前客户端类型选择不同的回调实现
 */

public abstract class GameCallbackHelper {
    private static String logTag = "COM-GameCallbackHelper";
    /**
     * Shared by all helpers because it is static; a later getInstance call relabels log lines from
     * earlier instances too.
     */
    private static String cur_app_type = "Undefined";
    /**
     * Returns the game-side implementation only when the app type equals AppType.C_GAME_APP; every
     * other value, including null, gets the dispatcher. Callers should not cache the result across
     * app type changes, since each call re-checks the type.
     */
    public static GameCallbackHelper getInstance(){
        GameCallbackHelper helper;
        // The constant is the receiver of equals, so a null app type falls to the else branch
        // instead of throwing.
        if(AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            helper = GameCallbackImpl.getInstance();
        } else {
            helper = GameCallbackDispatcher.getInstance2();
        }
        // The type is recorded after selection and on every call, so the log prefix reflects the
        // most recent lookup, not the helper a caller may still hold. Before the first call the
        // prefix reads "Undefined".
        cur_app_type = UserApp.getAppType();
        return helper;
    }
    /**
     * Every message is prefixed with the last recorded app type and a space, e.g. type "X" and msg
     * "ready" log as "X ready".
     */
    protected void logInfo(String msg){
        LogUtil.info(logTag, cur_app_type + " " + msg);
    }
    protected void logWarning(String msg){
        LogUtil.warn(logTag, cur_app_type + " " + msg);
    }
    public abstract void onMessage(String text);
    public abstract void onNamedCode(String name, int code);
    /**
     * The params map is raw-typed, so key and value types are not checked at compile time.
     */
    public abstract void onDataReport(String name, double value, HashMap params);
    public abstract void onCodeResult(int code);
    public abstract void onCodeUpdate(int code);
    public abstract void onListResult(List list);
    public abstract void onCodeNotice(int code);
    public abstract void onReset();
    public abstract void onCodeText(int code, String text);
    public abstract void onResultText(int code, String text);
    public abstract void onCodeTwoText(int code, String first, String second);
    public abstract void onCodeThreeText(int code, String first, String second, String third);
    public abstract void onClear();
    public abstract void onPairCode(int first, int second);
    public abstract void onListUpdate(List list);
    public abstract void onTextResult(String text);
    public abstract void onTextUpdate(String text);
    public abstract void onUpdateText(int code, String text);
    public abstract void onTimedEvent(String first, String second, String third, long time);
    public abstract void onPairResult(String first, String second);
    public abstract void onPairUpdate(String first, String second);
    public abstract void onNoticeText(int code, String text);
    public abstract void onPairNotice(String first, String second);
    public abstract void onCodeRequest(int code);
    public abstract void onCodePairText(int first, int second, String text);
    public abstract void onCodeStatus(int code);
    public abstract void onClearAll();
    public abstract void onFlagResult(boolean flag);
    public abstract void onTimeUpdate(long time);
    public abstract void onRangeUpdate(String name, long start, long end);
    public abstract void onTextNotice(String text);
    public abstract void onCodeChange(int code);
    public abstract void onCodeLong(int code, long value);
    public abstract void onPairRequest(String first, String second);
    /**
     * Unlike most callbacks, this one returns a value to the caller, so an implementation must
     * produce a result even when it has nothing to handle.
     */
    public abstract int queryCodeValue(int code);
    public abstract void onMapUpdate(HashMap map);
    public abstract void onTextRequest(String text);
    public abstract void onStop();
    public abstract void onTextStatus(String text);
    public abstract void onCodeEvent(int code);
    public abstract void onCodeSignal(int code);
    public abstract void onRequestText(int code, String text);
    public abstract void onClearState();
    public abstract void onListNotice(List list);
    public abstract void onTextCode(String text, int code);
    public abstract void onPairStatus(String first, String second);
    public abstract void onRecord(String first, String second, String third, String fourth, long time, String fifth);
    public abstract void onStatusText(int code, String text);
    public abstract void onCodeTwoTextResult(int code, String first, String second);
    public abstract void onChangeText(int code, String text);
    public abstract void onPairChange(String first, String second);
    public abstract void onClearData();
    public abstract void onCodeReport(int code);
    public abstract void onCodeThreeTextResult(int code, String first, String second, String third);
    public abstract void onCodeReply(int code);
    public abstract void onCodePairTextResult(int first, int second, String text);
    public abstract void onGeoEvent(int code, String first, String second, String third, String fourth, double firstValue, double secondValue);
    public abstract void onStopAll();
    public abstract void onStopTask();
    public abstract void onPairEvent(String first, String second);
    public abstract int queryIntValue();
    public abstract void onEventText(int code, String text);
    public abstract void onSignalText(int code, String text);
    public abstract void onTextChange(String text);
    public abstract int queryCodeText(int code, String text);
    public abstract void onCodeAlert(int code);
    public abstract void onReportText(int code, String text);
    public abstract void onCodeResponse(int code);
    public abstract void onCodeTrigger(int code);
    public abstract void onCodeTwoTextUpdate(int code, String first, String second);
    public abstract void onReplyText(int code, String text);
    public abstract void onListChange(List list);
    public abstract void onTextEvent(String text);
    public abstract void onCodeValue(int code, double value);
    public abstract void onClearCache();
    public abstract void onAlertText(int code, String text);
    public abstract void onTextSignal(String text);
    /**
     * Returns a String built from two strings and a short; the short keeps callers to the range
     * -32768 to 32767.
     */
    public abstract String queryText(String first, String second, short value);
    public abstract boolean isReady();
    public abstract void onResponseText(int code, String text);
    public abstract void onCodeFeedback(int code);
    public abstract void onNamedCodeText(String name, int code, String text);
    public abstract void onPairSignal(String first, String second);
    public abstract void onPairCodeUpdate(int first, int second);
    public abstract void onFlagUpdate(boolean flag);
    public abstract void onTriggerText(int code, String text);
    public abstract void onListReport(List list);
    public abstract void onFeedbackText(int code, String text);
    public abstract void onCodeOutcome(int code);
    public abstract void onTextReport(String text);
    public abstract void onTextReply(String text);
    public abstract void onOutcomeText(int code, String text);
    public abstract void onClearList();
    public abstract int queryIntState();
    public abstract void onCodeTwoTextNotice(int code, String first, String second);
    public abstract void onClearQueue();
    public abstract void onNamedCodeTextUpdate(String name, int code, String text);
    public abstract void onStopView();
    public abstract void onPairReport(String first, String second);
    public abstract void onCodeProgress(int code);
    public abstract void onClearView();
    public abstract void onPairReply(String first, String second);
    public abstract void onProgressText(int code, String text);
    public abstract void onCodeState(int code);
    public abstract void onCodePairTextUpdate(int first, int second, String text);
    public abstract void onFlagChange(boolean flag);
}

/*
 * Tracks how long the app spends in the foreground and keeps a running total across launches. One
 * scheduled task polls every 20 seconds; each foreground poll after the first adds the seconds
 * since the previous mark to the total, stores it in shared preferences, sends duration events and
 * notifies listeners. Backgrounding reports the open segment and stops polling; foregrounding
 * restarts the segment and resumes polling after 20 seconds, and app end reports the segment
 * unless already backgrounded.
 */
package stats.livetime;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StringCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ThreadUtil.ThreadPools;

public class OnlineTimeAgent {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OnlineTimeAgent instance = null;
    public static String liveTimeKey = "liveTime";
    public List<LiveTimeListener> listeners;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture timerFuture;
    private LiveTimeTask timerTask;
    /**
     * Set by onAppBackground and cleared by onAppForeground; it stops onAppEnd from reporting a
     * segment that pause already reported, and makes foreground a no-op unless background came
     * first.
     */
    private boolean backgrounded = false;

    private OnlineTimeAgent() {
    }

    public static OnlineTimeAgent getInstance() {
        if (instance == null) {
            synchronized (OnlineTimeAgent.class) {
                if (instance == null) {
                    instance = new OnlineTimeAgent();
                }
            }
        }
        return instance;
    }

    static void logTrace(String msg) {
        writeLog(msg);
    }

    private static void writeLog(String msg) {
        LogUtil.log("COM-OnlineTimeAgent", msg);
    }

    private void cancelTimer() {
        // cancel(false) lets a poll that is already running finish instead of interrupting it.
        if (timerFuture != null) timerFuture.cancel(false);
    }

    private void scheduleTimer(long initTime) {
        // Replaces the stored future, so cancelTimer only ever stops the latest schedule.
        timerFuture = scheduler.scheduleAtFixedRate(timerTask, initTime, 1000 * 20, TimeUnit.MILLISECONDS);
    }

    public static void init(Application application) {
        OnlineTimeAgent.getInstance().start(application);
    }

    private void logMessage(String msg) {
        LogUtil.log("COM-OnlineTimeAgent", msg);
    }

    /**
     * The stored total is read before the task is built so it becomes the task's starting total;
     * the first poll runs at once.
     */
    private void start(Context context) {
        String liveTime = getLiveTime();
        scheduler = ThreadPools.newScheduledExecutor("cmwm-OnlineTimeAgentThreadPool");
        timerTask = new LiveTimeTask(liveTime);
        scheduleTimer(0);
    }

    public void addListener(LiveTimeListener listener) {
        // A copy-on-write list lets the timer thread iterate it while listeners are being
        // added.
        if (listeners == null) listeners = new CopyOnWriteArrayList<LiveTimeListener>();
        listeners.add(listener);
    }

    public String getLiveTime() {
        Application context = UserAppHelper.getApplication();
        String localIdKey = SharedPreferencesUtil.getInstance().getString(context, liveTimeKey, "0");
        return localIdKey;
    }

    public void onAppEnd() {
        // All three lifecycle hooks do nothing until init has built the task.
        if (timerTask == null) return;
        writeLog("触发结束");
        if (!backgrounded) timerTask.flush();
    }

    public void onAppBackground() {
        if (timerTask == null) return;
        writeLog("触发后台");
        timerTask.pause();
        backgrounded = true;
    }

    public void onAppForeground() {
        if (timerTask == null) return;
        if (!backgrounded) return;
        writeLog("触发前台");
        timerTask.resume();
        backgrounded = false;
    }

    private class LiveTimeTask extends TimerTask {
        private String sessionId;
        private long totalSeconds;
        private boolean firstRun;
        private long segmentStart; //计时起点（segment）

        private LiveTimeTask(String sessionId) {
            this.sessionId = sessionId;
            this.totalSeconds = StringCodec.parseLong(sessionId, 0L);
            this.firstRun = true;
            this.segmentStart = SystemClock.elapsedRealtime();
        }

        /**
         * 计算距计时起点经过的秒数，并重置计时起点。
         */
        private long elapsedSeconds() {
            long now = SystemClock.elapsedRealtime();
            // Whole seconds only: a 20,500 ms segment yields 20, and since the mark resets to now
            // the 500 ms remainder is not carried over.
            long delta = now - segmentStart;
            long secondsDelta = delta / 1000;
            // 重置计时起点
            logMessage("获取时间区间getDu:" + secondsDelta);
            markStart();
            return secondsDelta;
        }

        private void reportDuration() {
            int seconds = elapsedSecondsInt();
            // A segment under one second changes nothing, though its mark has still been reset.
            if (seconds <= 0) return;
            totalSeconds += seconds;
            Application context = UserAppHelper.getApplication();
            SharedPreferencesUtil.getInstance().setString(context, liveTimeKey, "" + totalSeconds);
            // The same seconds go to two sinks: a duration event in milliseconds and an app_run
            // event with a _duration field in seconds.
            OnlineConfig.onEventDuration("user_time", "user_time", seconds * 1000);
            HashMap value = new HashMap();
            value.put("_duration", seconds);
            StatisticHelper.trackEvent("app_run", value);

            // The null and empty checks and the loop all use this local copy.
            List<LiveTimeListener> mylisteners = listeners;
            if (mylisteners != null && !mylisteners.isEmpty()) {
                for (LiveTimeListener listener : mylisteners) {
                    if (listener != null)
                        listener.onLiveTimeUpdate(totalSeconds, seconds);
                }
            }
        }

        private int elapsedSecondsInt() {
            long secondsDelta = elapsedSeconds();
            return (int) secondsDelta;
        }

        public void pause() {
            // Reporting before cancelling captures the time since the last poll, which would
            // otherwise be lost once polling stops.
            reportDuration();
            cancelTimer();
        }

        public void resume() {
            // Marking first keeps background time out of the next segment.
            markStart();
            scheduleTimer(1000 * 20);
        }

        public void markStart() {
            segmentStart = SystemClock.elapsedRealtime();
        }

        @Override
        public void run() {
            try {
                logTrace("定时器轮询开始");
                // A background poll returns before marking, so the open segment keeps growing
                // until the next foreground poll or pause.
                if (!UserAppHelper.isForeground()) {
                    logTrace("应用在后台结束此次轮询,isFirstOnce:" + firstRun);
                    return;
                }

                //第一次运行，只标记不统计运行时间
                if (firstRun) {
                    firstRun = false;
                    logMessage("第一次运行，获取上次在线时长（秒）：" + totalSeconds);
                } else {
                    reportDuration();
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed so the scheduled task keeps running; an
                // uncaught one would stop all later executions.
                logMessage("定时器出现异常" + e.getMessage());
            }
        }

        public void flush() {
            reportDuration();
        }
    }
}

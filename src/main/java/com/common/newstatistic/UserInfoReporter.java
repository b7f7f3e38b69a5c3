/*
 * A single scheduled thread does every upload: the constructor starts a fixed-delay tick, and
 * report and addInfo queue send on that same thread, so two sends never run at once. Properties
 * given to addInfo pile up in one shared object whose lock also guards the dirty flag, while the
 * latest base information sits under the instance lock for getBaseInfo. Each send builds one body
 * from the base information, the supplier's information and the added properties, then stamps the
 * user id and the report time, and posts it. If every try fails, dirty is set again so a later
 * tick resends.
 */
package com.common.newstatistic;

import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.newstatistic.utils.RemoteService;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ThreadUtil.ThreadPools;
import statcore.JsonUtils;
import statcore.StatLogger;

/**
 * Uploads the user's information through the remote service: the agent's base information, the
 * supplier's extra information and the properties added since. It sends each send interval while
 * there is something new or the callback asks for a report out of turn (isPaused: the app's store
 * answers true while the app's version differs from the one last reported), at once when
 * real-time reporting is on, and retries a refused send up to the callback's retry count.
 */
public class UserInfoReporter {
    private static final String TAG = "NDStatistic.UserInfo";
    /**
     * Preferences key where getUserId keeps the generated id; changing it makes every install get
     * a new id.
     */
    static final String PREF_USER_ID = "nd_user_id";
    static final String BIZ_USER_INFO = "userinfo";

    /**
     * getSendIntervalMs is read once, in the constructor; isPaused is read on every tick; onSend
     * and getRetryCount are read on every send whose body was built.
     */
    public interface ReportCallback {
        void onSend();

        int getSendIntervalMs();

        int getRetryCount();

        boolean isPaused();
    }

    public interface InfoSupplier {
        JSONObject getInfo();
    }

    private final NDUserInfoConfig config;
    private final RemoteService service;
    private final ReportCallback callback;
    /**
     * Nothing is ever removed, so each send carries every property added so far; its monitor also
     * guards dirty.
     */
    private final JSONObject added = new JSONObject();
    private final ScheduledExecutorService executor = ThreadPools.newSingleThreadScheduled("NDUserInfoThread");
    private InfoSupplier infoSupplier;
    private JSONObject baseInfo;
    /**
     * Starts true so that the first tick sends even when nothing was added.
     */
    private boolean dirty = true;
    /**
     * Volatile because addInfo reads it on the caller's thread; once set it is never cleared.
     */
    private volatile boolean realTime;

    private UserInfoReporter(NDUserInfoConfig config, RemoteService service, ReportCallback callback) {
        this.config = config;
        this.service = service;
        this.callback = callback;
        // The interval is floored at 1000 ms, so a callback answering 200 still ticks every 1000
        // ms; the first tick also waits one interval.
        int interval = Math.max(1000, callback.getSendIntervalMs());
        executor.scheduleWithFixedDelay(() -> {
            if (isDirty() || callback.isPaused()) {
                send();
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
    }

    public static UserInfoReporter create(NDUserInfoConfig config, RemoteService service, ReportCallback callback) {
        return new UserInfoReporter(config, service, callback);
    }

    public void setInfoSupplier(InfoSupplier supplier) {
        this.infoSupplier = supplier;
    }

    public void enableRealTimeReport() {
        realTime = true;
    }

    /** Sends the information now. */
    public void report() {
        // Returns at once; the send runs later on the reporter's thread, after any task already
        // queued.
        executor.execute(this::send);
    }

    /** Adds properties to the next report; with real-time reporting on, sends them now. */
    public void addInfo(JSONObject info) {
        if (info == null) {
            return;
        }
        synchronized (added) {
            // A key already present takes the new value; a key whose get throws is skipped.
            for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    added.put(key, info.get(key));
                } catch (JSONException ignored) {
                }
            }
            // Set under the same lock as the copy in send, so a property is either in the body
            // being built or leaves dirty true for the next tick.
            dirty = true;
        }
        if (realTime) {
            report();
        }
    }

    /** The user's id on this install, made once. */
    public String getUserId() {
        Context context = config.getContext();
        // Class lock, so two threads cannot both find no id and store two different UUIDs.
        synchronized (UserInfoReporter.class) {
            String id = SharedPreferencesUtil.getInstance().getString(context, PREF_USER_ID, "");
            // An empty stored value counts as missing: the first call makes and stores a random
            // UUID, and later calls return that one.
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                SharedPreferencesUtil.getInstance().setString(context, PREF_USER_ID, id);
            }
            return id;
        }
    }

    public synchronized JSONObject getBaseInfo() {
        return baseInfo;
    }

    private boolean isDirty() {
        synchronized (added) {
            return dirty;
        }
    }

    private void send() {
        JSONObject body = new JSONObject();
        try {
            JSONObject base = UserInfoAgent.getInstance().getInfoJson();
            synchronized (this) {
                // Stored before the body is built, so getBaseInfo shows this fetch even when the
                // post later fails.
                baseInfo = base;
            }
            JsonUtils.copyInto(base, body);
            if (infoSupplier != null) {
                JsonUtils.copyInto(infoSupplier.getInfo(), body);
            }
            synchronized (added) {
                JsonUtils.copyInto(added, body);
                // Cleared right after added is copied, so anything added from here on sets dirty
                // again and goes out next time.
                dirty = false;
            }
            body.put("_user_id", getUserId());
            // A new formatter per send with the config's time zone; the English locale keeps the
            // digits ASCII.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            format.setTimeZone(config.getTimeZone());
            body.put("_report_time", format.format(new Date()));
        } catch (JSONException e) {
            return;
        }
        callback.onSend();
        // A negative retry count counts as 0; for example 2 retries give 3 tries.
        int tries = Math.max(0, callback.getRetryCount()) + 1;
        for (int i = 0; i < tries; i++) {
            try {
                // The first post that returns ends the send, and dirty stays false.
                service.post("", body.toString(), true, null, BIZ_USER_INFO);
                return;
            } catch (RemoteService.ServiceUnavailableException | JSONException | RuntimeException e) {
                StatLogger.warn(TAG, "user info upload failed (" + (i + 1) + "/" + tries + "): " + e.getMessage());
            }
        }
        // Every try failed, so the next tick sends the whole body again.
        synchronized (added) {
            dirty = true;
        }
    }
}

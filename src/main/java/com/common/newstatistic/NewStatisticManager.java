/*
 * Queues analytics events as JSON and uploads them in batches on one scheduled background thread.
 * trackEvent adds an event, trims the queue to the cache limit and starts a send when a batch is
 * full. onStart starts a timer that drains the queue each interval and then re-arms itself.
 * reportAppOpen makes the app_open event drain the whole queue at once. init must supply the
 * RemoteService, because without it sendOne sends nothing and events stay queued. The queue and
 * its size counter are shared between callers and the upload thread and are touched only under the
 * queue's lock.
 */
package com.common.newstatistic;

import android.content.Context;

import com.common.newstatistic.utils.RemoteService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import ThreadUtil.ThreadPools;
import statcore.StatLogger;

/**
 * Collects the app's events and uploads them in packages through the remote service: every send
 * interval, when a package is full, and when flushed. A package the service refuses stays queued
 * and goes again later; the queue keeps at most the configured cache size, dropping the oldest.
 */
public class NewStatisticManager {
    private static final String TAG = "NDStatistic.Manager";
    static final String BIZ_EVENT = "event";
    static final String APP_OPEN = "app_open";

    public interface HeaderProvider {
        JSONObject getHeaderInfo();
    }

    public interface IntervalProvider {
        int getInterval();
    }

    public interface TimeProvider {
        long getTimestamp();
    }

    public interface CountProvider {
        int getMaxSize();
    }

    private static volatile NewStatisticManager instance;

    /**
     * Oldest event first. sendOne takes events from the front and puts a refused batch back at the
     * front, so the order is kept.
     */
    private final LinkedList<JSONObject> queue = new LinkedList<>();
    /**
     * The sum of the queued events' JSON text lengths in characters; every add and every removal
     * adjusts it.
     */
    private int queuedBytes;
    /**
     * A single thread, so sends never overlap, and a refused batch is back in the queue before the
     * next send starts.
     */
    private final ScheduledExecutorService executor = ThreadPools.newSingleThreadScheduled("NDStatisticsThread");
    private Context context;
    private HeaderProvider headerProvider;
    private RemoteService remoteService;
    private IntervalProvider intervalProvider;
    private TimeProvider timeProvider;
    private CountProvider countProvider;
    private ScheduledFuture<?> nextSend;
    private volatile boolean started;
    /**
     * Set by reportAppOpen when no app_open is queued yet; the next tracked app_open consumes it.
     */
    private boolean appOpenDue;

    public static NewStatisticManager getInstance() {
        if (instance == null) {
            synchronized (NewStatisticManager.class) {
                if (instance == null) {
                    instance = new NewStatisticManager();
                }
            }
        }
        return instance;
    }

    public void setIntervalProvider(IntervalProvider provider) {
        this.intervalProvider = provider;
    }

    public void setTimeProvider(TimeProvider provider) {
        this.timeProvider = provider;
    }

    public void setCountProvider(CountProvider provider) {
        this.countProvider = provider;
    }

    public void init(Context context, HeaderProvider headerProvider, RemoteService remoteService) {
        this.context = context;
        this.headerProvider = headerProvider;
        this.remoteService = remoteService;
    }

    /** Starts the periodic upload. */
    public void onStart(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        started = true;
        scheduleNext();
    }

    public void trackEvent(String eventId, JSONObject params) {
        trackEventWithDate(eventId, params, null);
    }

    public void trackEventWithDate(String eventId, JSONObject params, Date date) {
        JSONObject event = new JSONObject();
        try {
            event.put("_event", eventId);
            event.put("_time", date != null ? date.getTime() : now());
            event.put("props", params == null ? new JSONObject() : params);
        } catch (JSONException e) {
            return;
        }
        boolean full;
        boolean appOpen;
        synchronized (queue) {
            queue.addLast(event);
            queuedBytes += event.toString().length();
            int limit = StatConfig.getInstance(context).getCacheSizeBytes();
            // Example: with a limit of 1000 and 990 queued, a new 50-character event makes 1040,
            // so the oldest events are dropped until the total is 1000 or less. The size > 1 bound
            // keeps the newest event even when it alone is over the limit.
            while (queuedBytes > limit && queue.size() > 1) {
                queuedBytes -= queue.removeFirst().toString().length();
            }
            full = queue.size() >= maxSize();
            // True only for the first app_open after reportAppOpen set the mark; the &= clears the
            // mark, so later app_open events just queue.
            appOpen = appOpenDue && APP_OPEN.equals(eventId);
            appOpenDue &= !appOpen;
        }
        // Sends are started outside the lock. An app_open drains everything; otherwise a full
        // queue sends one batch.
        if (appOpen) {
            flushAll();
        } else if (full) {
            flush();
        }
    }

    /**
     * The app has opened: its app_open event goes out at once, with the events queued before it
     * (now, or as soon as app_open is queued).
     */
    public void reportAppOpen() {
        boolean queued = false;
        synchronized (queue) {
            // If an app_open is already queued, it goes now with the events around it; otherwise
            // the mark waits for trackEvent.
            for (JSONObject event : queue) {
                queued |= APP_OPEN.equals(event.optString("_event"));
            }
            appOpenDue = !queued;
        }
        if (queued) {
            flushAll();
        }
    }

    /** Sends one package now, on the uploader's thread. */
    public void flush() {
        executor.execute(this::sendOne);
    }

    /** Sends every queued package now, until the queue is empty or the service refuses one. */
    public void flushAll() {
        // Stops when sendOne returns false (empty queue or refused batch) or the queue is empty
        // after a send. Stopping at a refusal keeps the loop from resending the batch that was
        // just put back.
        executor.execute(() -> {
            while (sendOne()) {
                synchronized (queue) {
                    if (queue.isEmpty()) {
                        return;
                    }
                }
            }
        });
    }

    private long now() {
        // A provider time of 0 or less falls back to the device clock.
        long ts = timeProvider != null ? timeProvider.getTimestamp() : 0;
        return ts > 0 ? ts : System.currentTimeMillis();
    }

    private int maxSize() {
        // 30 events per batch when no provider is set or the provider gives 0 or less.
        int max = countProvider != null ? countProvider.getMaxSize() : 30;
        return max > 0 ? max : 30;
    }

    private void scheduleNext() {
        // Without a provider the interval is 30000 ms; a provider value of 0 or less uses
        // StatConfig's interval instead.
        int interval = intervalProvider != null ? intervalProvider.getInterval() : 30000;
        if (interval <= 0) {
            interval = StatConfig.getInstance(context).getIntervalMs();
        }
        synchronized (this) {
            // Cancelling the pending run keeps a single timer when onStart is called more than
            // once; cancel(false) lets a run already in progress finish.
            if (nextSend != null) {
                nextSend.cancel(false);
            }
            nextSend = executor.schedule(() -> {
                while (sendOne()) {
                    synchronized (queue) {
                        if (queue.isEmpty()) {
                            break;
                        }
                    }
                }
                // Each run re-arms the timer and reads the interval again, so a changed provider
                // value takes effect on the next cycle.
                if (started) {
                    scheduleNext();
                }
            }, interval, TimeUnit.MILLISECONDS);
        }
    }

    /** Sends one package; false when there was nothing to send or the service refused it. */
    private boolean sendOne() {
        RemoteService service = remoteService;
        if (service == null) {
            return false;
        }
        List<JSONObject> batch = new ArrayList<>();
        synchronized (queue) {
            int max = maxSize();
            // Takes up to maxSize events from the front; with 75 queued and a maximum of 30, 30 go
            // now and 45 stay.
            while (!queue.isEmpty() && batch.size() < max) {
                JSONObject e = queue.removeFirst();
                queuedBytes -= e.toString().length();
                batch.add(e);
            }
        }
        if (batch.isEmpty()) {
            return false;
        }
        NDConfig config = NDConfig.getInstance(context);
        // A null config, which comes from a null context, counts as enabled, so the header is sent
        // by default.
        boolean withHeader = config == null || config.isEnabled();
        try {
            JSONObject body = new JSONObject();
            if (withHeader && headerProvider != null) {
                body.put("header", headerProvider.getHeaderInfo());
            }
            body.put("events", new JSONArray(batch));
            // Any return without an exception counts as success, and the batch is not kept.
            service.post("", body.toString(), withHeader, null, BIZ_EVENT);
            return true;
        } catch (RemoteService.ServiceUnavailableException | JSONException | RuntimeException e) {
            StatLogger.warn(TAG, "upload failed, kept for later: " + e.getMessage());
            synchronized (queue) {
                // Walking the batch backwards with addFirst puts it back at the front in its
                // original order, ahead of events tracked in the meantime.
                for (int i = batch.size() - 1; i >= 0; i--) {
                    queue.addFirst(batch.get(i));
                    queuedBytes += batch.get(i).toString().length();
                }
            }
            return false;
        }
    }
}

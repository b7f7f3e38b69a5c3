package com.common.common.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Named points in time, and the time passed since them.
 */
public class PerformanceTimer {
    private static final PerformanceTimer INSTANCE = new PerformanceTimer();
    private final ConcurrentHashMap<String, Long> marks = new ConcurrentHashMap<>();

    public static PerformanceTimer getInstance() {
        return INSTANCE;
    }

    public void markStart(String name) {
        recordTime(name, System.currentTimeMillis());
    }

    public void recordTime(String name, long time) {
        marks.put(name, time);
    }

    /** Milliseconds since the mark; null when it was never marked. */
    public Long getElapsed(String name) {
        Long mark = marks.get(name);
        return mark == null ? null : System.currentTimeMillis() - mark;
    }

    /** Milliseconds from one mark to another; null unless both are marked. */
    public Long getDuration(String from, String to) {
        Long start = marks.get(from);
        Long end = marks.get(to);
        return start == null || end == null ? null : end - start;
    }
}

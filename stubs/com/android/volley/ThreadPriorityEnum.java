// Stand-in for the in-house fork of the Volley HTTP library: the priority of a queue's threads.
package com.android.volley;

public enum ThreadPriorityEnum {
    LOW(Thread.MIN_PRIORITY), NORMAL(Thread.NORM_PRIORITY), SLIGHT_HIGH(Thread.NORM_PRIORITY + 1), HIGH(Thread.MAX_PRIORITY);

    final int priority;

    ThreadPriorityEnum(int priority) {
        this.priority = priority;
    }
}

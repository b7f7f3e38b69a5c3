// Stand-in for the in-house fork of the Volley HTTP library: the priority of a queue's threads.
package com.android.volley;

public enum ThreadPriorityEnum {
    SLIGHT_HIGH(Thread.NORM_PRIORITY + 1);

    final int priority;

    ThreadPriorityEnum(int priority) {
        this.priority = priority;
    }
}

// Stand-in for the in-house fork of the Volley HTTP library: the outcome of the latest request
// (whether it succeeded, and its business name).
package com.android.volley;

public class RequestStatusRecord {
    private static volatile RecentStatus recent;

    static void record(String bizName, boolean success) {
        recent = new RecentStatus(success, bizName);
    }

    /** The latest request's outcome; null before the first request ends. */
    public static RecentStatus recent() {
        return recent;
    }

    public static class RecentStatus {
        private final boolean requestSuccess;
        private final String bizName;

        RecentStatus(boolean requestSuccess, String bizName) {
            this.requestSuccess = requestSuccess;
            this.bizName = bizName;
        }

        public boolean getRequestSuccess() {
            return requestSuccess;
        }

        public String getBizName() {
            return bizName;
        }
    }
}

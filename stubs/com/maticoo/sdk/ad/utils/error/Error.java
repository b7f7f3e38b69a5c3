// Stand-in for the Maticoo (Zmaticoo) ads SDK: an error of its start, a load or a display.
package com.maticoo.sdk.ad.utils.error;

public class Error {
    public static final int INIT_FAILED = 1001;
    public static final int NO_FILL = 2001;
    public static final int LOAD_FAILED = 2002;

    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

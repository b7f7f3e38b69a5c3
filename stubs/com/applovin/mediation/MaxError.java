// Stand-in for AppLovin MAX's MaxError (an AAR): the code (204: no fill) and message of a failure.
package com.applovin.mediation;

public class MaxError {
    public static final int NO_FILL = 204;
    public static final int UNSPECIFIED = -1;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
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

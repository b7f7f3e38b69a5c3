// Stand-in for the BidMachine SDK's error (an AAR): code and message of a failure.
package io.bidmachine.utils;

public class BMError {
    public static final int NO_FILL = 103;
    public static final int INTERNAL = 109;

    private final int code;
    private final String message;

    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}

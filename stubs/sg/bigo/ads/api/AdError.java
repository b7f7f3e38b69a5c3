// Stand-in for the Bigo Ads SDK's error (an AAR).
package sg.bigo.ads.api;

/**
 * Carries an error code and message.
 */
public class AdError {
    public static final int ERROR_CODE_NO_FILL = 1001;
    public static final int ERROR_CODE_INTERNAL_ERROR = 1000;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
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

package statcore;

/**
 * Keys of the statistics uploads.
 */
public final class StatKeys {
    /** The app key in an event's properties. */
    public static final String APP_KEY = "_app_key";
    /** The app key in the user information. */
    public static final String INFO_APP_KEY = "app_key";

    private StatKeys() {
    }
}

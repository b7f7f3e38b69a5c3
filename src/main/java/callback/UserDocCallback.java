package callback;

/**
 * Results of the game data kept on the login server, by data key.
 */
public interface UserDocCallback {
    void onDownloadSuccess(String key, String value);

    void onDownloadFailed(String key);

    void onUploadSuccess(String key);

    void onUploadFailed(String key);
}

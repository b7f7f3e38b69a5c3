/*
 * Receives the outcome of an extraction: an output path or an error message.
 */
package unzip;

public interface UnZipCallback {
    void onSuccess(String outputPath);

    void onFailure(String errorMsg);
}

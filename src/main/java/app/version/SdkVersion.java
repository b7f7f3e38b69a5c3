/*
 * Holds the SDK version name as a public, mutable static string.
 */
package app.version;

public abstract class SdkVersion {
    public static String versionName = "3.1.1";
}

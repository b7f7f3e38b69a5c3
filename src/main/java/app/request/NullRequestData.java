/*
 * Singleton marker for absent request data; toString returns a fixed class-name string.
 */
package app.request;

public final class NullRequestData {

    public static final NullRequestData INSTANCE = new NullRequestData();

    private NullRequestData() {
    }

    @Override
    public String toString() {
        return "coil.request.NullRequestData";
    }
}

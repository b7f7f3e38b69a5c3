package tracking;

/** A VAST impression tracker: the address fired when the video starts. */
public class ImpressionTracking {
    private final String url;

    public ImpressionTracking(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

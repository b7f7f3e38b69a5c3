package tracking;

/** A VAST click tracker: the address fired when the video is clicked. */
public class ClickTracking {
    private final String url;

    public ClickTracking(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

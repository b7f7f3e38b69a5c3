package tracking;

/** A VAST tracking event of the video (start, firstQuartile, midpoint, thirdQuartile, complete, ...). */
public class TrackingEvent {
    private final String event;
    private final String url;

    public TrackingEvent(String event, String url) {
        this.event = event;
        this.url = url;
    }

    public String getEvent() {
        return event;
    }

    public String getUrl() {
        return url;
    }
}

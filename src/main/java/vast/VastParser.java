/*
 * Parses a VAST XML string on the calling thread and fills the fields with the media and error
 * addresses, the duration, the click and tracking addresses and the end-card image. It then posts
 * to the main thread either onParsed with the media address or onError with a type and the error
 * address. The fields are filled before anything is posted, so getters called from those callbacks
 * see the parsed values.
 */
package vast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import tracking.ClickTracking;
import tracking.ImpressionTracking;
import tracking.TrackingEvent;

/**
 * Reads a VAST (inline) document: the video's media file, its length, click address and trackers,
 * the end card of its companion and the error address. The result or the error reaches the listener
 * on the main thread.
 */
public class VastParser {

    public interface VastParserListener {
        void onParsed(String mediaUrl);

        void onError(String type, String url);
    }

    private final VastParserListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because cancel may run on a different thread from the posted runnables that read
     * it.
     */
    private volatile boolean cancelled;
    private String endImageUrl = "";
    private String endImageTrack = "";
    private String clickPath = "";
    private String errorUrl = "";
    private int duration;
    private final ArrayList<ClickTracking> clickTrackingUrls = new ArrayList<>();
    private final ArrayList<ImpressionTracking> startTrackingUrls = new ArrayList<>();
    private final ArrayList<TrackingEvent> trackingEvents = new ArrayList<>();

    public VastParser(VastParserListener listener) {
        this.listener = listener;
    }

    public void parse(String vastXml) {
        final String mediaUrl;
        try {
            // Any exception from the XML parser or from reading ends in a parse error. errorUrl
            // then holds whatever was read before the failure, which on a new parser is still
            // empty if the document itself did not parse.
            mediaUrl = read(vastXml);
        } catch (Exception e) {
            deliverError("VAST_PARSE_ERROR");
            return;
        }
        // A document that parses but has no MediaFile, or an empty one, is reported as
        // VAST_NO_MEDIA with the document's Error address.
        if (TextUtils.isEmpty(mediaUrl)) {
            deliverError("VAST_NO_MEDIA");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, so a cancel on the main thread before then drops
                // the result.
                if (!cancelled) {
                    listener.onParsed(mediaUrl);
                }
            }
        });
    }

    private void deliverError(final String type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onError(type, errorUrl);
                }
            }
        });
    }

    /** The media file's address; the rest goes to the fields. */
    private String read(String vastXml) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document doc = builder.parse(new ByteArrayInputStream(vastXml.getBytes(StandardCharsets.UTF_8)));
        Element root = doc.getDocumentElement();
        errorUrl = firstText(root, "Error");
        for (Element impression : elements(root, "Impression")) {
            if (!TextUtils.isEmpty(text(impression))) {
                startTrackingUrls.add(new ImpressionTracking(text(impression)));
            }
        }
        String mediaUrl = "";
        // getElementsByTagName searches all descendants, so nested elements count too. With
        // several Linear elements, the duration, click address and media address come from the
        // last one, while the trackers from all of them accumulate.
        for (Element linear : elements(root, "Linear")) {
            duration = seconds(firstText(linear, "Duration"));
            for (Element tracking : elements(linear, "Tracking")) {
                if (!TextUtils.isEmpty(text(tracking))) {
                    trackingEvents.add(new TrackingEvent(tracking.getAttribute("event"), text(tracking)));
                }
            }
            clickPath = firstText(linear, "ClickThrough");
            for (Element click : elements(linear, "ClickTracking")) {
                if (!TextUtils.isEmpty(text(click))) {
                    clickTrackingUrls.add(new ClickTracking(text(click)));
                }
            }
            mediaUrl = firstText(linear, "MediaFile");
        }
        for (Element companion : elements(root, "Companion")) {
            endImageUrl = firstText(companion, "StaticResource");
            for (Element tracking : elements(companion, "Tracking")) {
                // Only a companion's creativeView trackers set the end-card tracker, and the last
                // one found wins, just as the last companion's StaticResource does.
                if ("creativeView".equals(tracking.getAttribute("event"))) {
                    endImageTrack = text(tracking);
                }
            }
        }
        return mediaUrl;
    }

    private static ArrayList<Element> elements(Element parent, String tag) {
        ArrayList<Element> found = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                found.add((Element) node);
            }
        }
        return found;
    }

    private static String firstText(Element parent, String tag) {
        ArrayList<Element> found = elements(parent, tag);
        return found.isEmpty() ? "" : text(found.get(0));
    }

    private static String text(Element element) {
        // Trimmed because addresses are often surrounded by whitespace and line breaks inside
        // their element.
        return element.getTextContent() == null ? "" : element.getTextContent().trim();
    }

    /** "HH:MM:SS(.mmm)" in whole seconds; 0 when unreadable. */
    private static int seconds(String duration) {
        // For example "00:01:30.500" splits into three parts and gives 0 + 60 + 30 = 90, with the
        // fraction dropped by the int cast; an empty or two-part string gives 0.
        String[] parts = duration.split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + (int) Double.parseDouble(parts[2]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void cancel() {
        // This only stops delivery; a parse already under way still finishes and fills the fields.
        cancelled = true;
    }

    public String getEndImageUrl() {
        return endImageUrl;
    }

    public String getEndImageTrack() {
        return endImageTrack;
    }

    public String getClickPath() {
        return clickPath;
    }

    public ArrayList<ClickTracking> getClickTrackingUrls() {
        return clickTrackingUrls;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public ArrayList<ImpressionTracking> getStartTrackingUrls() {
        return startTrackingUrls;
    }

    public ArrayList<TrackingEvent> getTrackingEvents() {
        return trackingEvents;
    }

    public int getDuration() {
        return duration;
    }
}

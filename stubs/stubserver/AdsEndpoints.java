// Stand-in for the ad servers: the ad config, the OpenRTB bidding (server to server and through the
// bidding kit), the in-house API ad server, the trackers and notices, and the ad media, which are
// plain placeholders. A bid's price and creative follow from its request (its material type); a test
// may take a network's bids or a placement's API ads away (no fill) or hand out another config.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers the app's ad traffic with fixed or generated replies that tests can steer through static
 * switches. register binds each route to a handler: the bid handler turns each requested
 * impression into a priced bid or skips it, the API ad handler builds JSON naming media URLs, and
 * the media handler generates the images those URLs fetch. Every tracker and notice URL points
 * back to /ads/track, which always answers 204. The switches stay in force until reset clears all
 * three.
 */
public final class AdsEndpoints {
    /**
     * Platform ids whose impressions get no bid; copy-on-write sets let a test add entries while
     * the server thread reads them.
     */
    private static final Set<Integer> NO_BID = new CopyOnWriteArraySet<>();
    private static final Set<String> NO_FILL = new CopyOnWriteArraySet<>();
    /**
     * Volatile so a config set by a test on one thread is seen by the handler reading it on
     * another.
     */
    private static volatile String config;

    private AdsEndpoints() {
    }

    /** The network's bids are taken away: the bidding server answers no fill for it. */
    public static void noBid(int platformId) {
        NO_BID.add(platformId);
    }

    /** The API ad server has no ad for this placement. */
    public static void noFill(String placementId) {
        NO_FILL.add(placementId);
    }

    /** The config the config server hands out from now on; null for the one the app ships. */
    public static void setConfig(String json) {
        config = json;
    }

    public static void reset() {
        NO_BID.clear();
        NO_FILL.clear();
        config = null;
    }

    static void register(StubServer server) {
        // A null config falls back to the shipped file, which is read again on every request.
        server.on("/ads/config", call -> StubServer.Reply.json(config != null ? config : shippedConfig()));
        // The base address is passed along so media and notice URLs point back at this server.
        server.on("/ads/bid/", call -> StubServer.Reply.json(bids(server.address(), call.body)));
        server.on("/ads/track", call -> StubServer.Reply.status(204));
        server.on("/api/ad", call -> apiAd(server.address(), call));
        // Chooses the reply by the path alone: a .png path gets a generated image, in one colour
        // when the path contains "endcard" and another otherwise; any other path gets a few text
        // bytes labelled video/mp4.
        server.on("/ads/media/", call -> call.path.endsWith(".png")
                ? new StubServer.Reply(200, "image/png", png(call.path.contains("endcard") ? 0x6A1B9A : 0x1565C0))
                : new StubServer.Reply(200, "video/mp4", "placeholder video".getBytes(StandardCharsets.UTF_8)));
    }

    /** The API ad server: one video, or two icons, for the placement; no fill when taken away. */
    private static StubServer.Reply apiAd(String base, StubServer.Call call) {
        String pid = call.param("pid");
        // The empty object carries neither icons nor a video URL, which is how no fill is told
        // apart from an ad.
        if (NO_FILL.contains(pid)) {
            return StubServer.Reply.json("{}");
        }
        String landing = "https://dads.example/ads/landing";
        if ("icon".equals(call.param("type"))) {
            return StubServer.Reply.json("{\"icons\":["
                    + "{\"id\":\"" + pid + "-1\",\"title\":\"Nova Racer\",\"imageUrl\":\"" + base + "/ads/media/icon1.png\",\"clickUrl\":\"" + landing + "\"},"
                    + "{\"id\":\"" + pid + "-2\",\"title\":\"Orbit Miner\",\"imageUrl\":\"" + base + "/ads/media/icon2.png\",\"clickUrl\":\"" + landing + "\"}]}");
        }
        // For example, pid "p9" gives id "p9-video" and the video URL base + "/ads/media/p9.mp4",
        // which the media route answers with the placeholder bytes.
        return StubServer.Reply.json("{\"id\":\"" + pid + "-video\",\"videoUrl\":\"" + base + "/ads/media/" + pid
                + ".mp4\",\"clickUrl\":\"" + landing + "\"}");
    }

    private static String shippedConfig() throws IOException {
        // The path is relative, so it resolves only when the process runs from the module
        // directory; an IOException propagates out of the handler.
        return new String(Files.readAllBytes(Paths.get("src/main/assets/ad_config.json")), StandardCharsets.UTF_8);
    }

    /**
     * One bid per network asked, priced by its material: VAST 3.5, native 2.5, HTML 1.5, a network's
     * own ad 0.5 (plus its floor); a network's bid carries the payload its SDK loads the ad with.
     */
    private static String bids(String base, String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonArray answers = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("imps")) {
            JsonObject imp = element.getAsJsonObject();
            int plat = imp.get("platformId").getAsInt();
            int material = imp.get("materialType").getAsInt();
            // openRtb 0 marks a network's own SDK bid; any other value is a plain OpenRTB bidder
            // that must be given a creative.
            boolean network = imp.get("openRtb").getAsInt() == 0;
            // Skips, with no entry in the reply, any blocked platform, any material outside 0 to
            // 3, and a plain bidder asking for material 0, since only network SDKs have their own
            // ad format.
            if (NO_BID.contains(plat) || material < 0 || material > 3 || !network && material < 1) {
                continue;
            }
            String notice = base + "/ads/track?plat=" + plat + "&zone=" + imp.get("zKey").getAsString();
            // Material 0 from a network is delegated to NetworkBids, which builds that SDK's bid.
            if (material == 0) {
                answers.add(NetworkBids.bid(base, imp, notice));
                continue;
            }
            JsonObject bid = new JsonObject();
            bid.addProperty("platformId", String.valueOf(plat));
            // For example, material 2 with bidFloor 0.25 bids 2.75, so every such bid clears its
            // floor.
            bid.addProperty("price", material + 0.5 + imp.get("bidFloor").getAsDouble());
            if (network) {
                // A network gets a payload naming the platform and placement, such as
                // "payload-7-p1", instead of markup.
                bid.addProperty("payLoad", "payload-" + plat + "-" + imp.get("placementId").getAsString());
            } else {
                bid.addProperty("adm", creative(base, material, notice));
            }
            // The OpenRTB macros are left literal here; whoever fires these URLs must substitute
            // the price and loss reason, and the e parameter names the event.
            bid.addProperty("nurl", notice + "&e=win&price=${AUCTION_PRICE}");
            bid.addProperty("lurl", notice + "&e=loss&price=${AUCTION_PRICE}&reason=${AUCTION_LOSS}");
            bid.addProperty("burl", notice + "&e=bill&price=${AUCTION_PRICE}");
            answers.add(bid);
        }
        JsonObject reply = new JsonObject();
        reply.add("bids", answers);
        return reply.toString();
    }

    private static String creative(String base, int material, String notice) {
        String landing = "https://dads.example/ads/landing";
        // Material 1 is HTML, 2 is an OpenRTB native JSON response, and anything else reaching
        // here (3) is VAST.
        if (material == 1) {
            return "<html><body style=\"margin:0;background:#2E7D32\"><a href=\"" + landing
                    + "\" style=\"color:#FFFFFF;font-size:24px\">Galaxy Quest - play now</a></body></html>";
        }
        if (material == 2) {
            return "{\"native\":{\"assets\":["
                    + "{\"id\":100,\"title\":{\"text\":\"Star Cruiser\"}},"
                    + "{\"id\":203,\"img\":{\"url\":\"" + base + "/ads/media/image.png\"}},"
                    + "{\"id\":402,\"data\":{\"value\":\"Sponsored\"}},"
                    + "{\"id\":412,\"data\":{\"value\":\"Fly with the fleet\"}}],"
                    + "\"link\":{\"url\":\"" + landing + "\",\"clicktrackers\":[\"" + notice + "&e=click\"]},"
                    + "\"imptrackers\":[\"" + notice + "&e=imp\"]}}";
        }
        // The template embeds the notice once, and String.format fills both slots with the event
        // name, so "midpoint" yields event="midpoint" and a URL ending &e=midpoint.
        String t = "<Tracking event=\"%s\"><![CDATA[" + notice + "&e=%s]]></Tracking>";
        StringBuilder events = new StringBuilder();
        for (String e : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            events.append(String.format(t, e, e));
        }
        // The companion end card uses a path containing "endcard", so the media route serves it in
        // its second colour.
        return "<VAST version=\"3.0\"><Ad id=\"video\"><InLine><AdSystem>stub</AdSystem><AdTitle>Space Video</AdTitle>"
                + "<Impression><![CDATA[" + notice + "&e=imp]]></Impression>"
                + "<Error><![CDATA[" + notice + "&e=error]]></Error><Creatives><Creative><Linear>"
                + "<Duration>00:00:15</Duration><TrackingEvents>" + events + "</TrackingEvents>"
                + "<VideoClicks><ClickThrough><![CDATA[" + landing + "]]></ClickThrough>"
                + "<ClickTracking><![CDATA[" + notice + "&e=click]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\"><![CDATA["
                + base + "/ads/media/video.mp4]]></MediaFile></MediaFiles></Linear></Creative>"
                + "<Creative><CompanionAds><Companion width=\"640\" height=\"360\"><StaticResource creativeType=\"image/png\"><![CDATA["
                + base + "/ads/media/endcard.png]]></StaticResource><TrackingEvents><Tracking event=\"creativeView\"><![CDATA["
                + notice + "&e=endcard]]></Tracking></TrackingEvents></Companion></CompanionAds></Creative>"
                + "</Creatives></InLine></Ad></VAST>";
    }

    /** A 64x36 image of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int w = 64;
        int h = 36;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            // Each PNG scanline begins with a filter-type byte; 0 means the row's bytes are stored
            // unfiltered.
            raw.write(0);
            for (int x = 0; x < w; x++) {
                // write(int) keeps only the low 8 bits, so these three calls emit the red, green
                // and blue bytes.
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // DeflaterOutputStream writes zlib format, which is what IDAT expects; the 36 rows of 1 +
        // 64 × 3 bytes give 6948 raw bytes before compression.
        try (DeflaterOutputStream out = new DeflaterOutputStream(data)) {
            raw.writeTo(out);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        // Width and height are written as single low bytes, so w and h must stay below 256; 8 and
        // 2 select 8-bit truecolour RGB, followed by zero compression, filter and interlace
        // methods.
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", data.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        int n = body.length;
        // A chunk's length is a big-endian count of the data bytes only, excluding the type and
        // CRC.
        png.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        png.write(name);
        png.write(body);
        CRC32 crc = new CRC32();
        // The CRC covers the type name and data but not the length, as PNG requires.
        crc.update(name);
        crc.update(body);
        long c = crc.getValue();
        png.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}

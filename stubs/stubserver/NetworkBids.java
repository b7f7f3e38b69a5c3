// Stand-in for the bidding server's answers to the ad networks' own server-side bids (Vungle,
// Mintegral, Smaato; requests without OpenRTB material): a bid at 1.0 above the floor whose payload
// the network's SDK loads (made from the request's placement and SDK token), or, for Smaato, a
// creative the app renders itself (HTML with the network's name, with its trackers). AdsEndpoints
// hands these bids here. The payloads it gave are kept by placement: a network's SDK loads an ad only
// with the payload that a bid for that placement carried.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class NetworkBids {
    private static final String SMAATO = "31";
    private static final Map<String, Set<String>> PAYLOADS = new ConcurrentHashMap<>();

    private NetworkBids() {
    }

    /** The bid for one network entry of a bid request. */
    static JsonObject bid(String base, JsonObject imp, String notice) {
        JsonObject bid = new JsonObject();
        bid.addProperty("platformId", imp.get("platformId").getAsString());
        bid.addProperty("price", 1.0 + imp.get("bidFloor").getAsDouble());
        bid.addProperty("nurl", notice + "&e=win&price=${AUCTION_PRICE}");
        bid.addProperty("lurl", notice + "&e=loss&price=${AUCTION_PRICE}&reason=${AUCTION_LOSS}");
        bid.addProperty("burl", notice + "&e=bill&price=${AUCTION_PRICE}");
        if (SMAATO.equals(text(imp, "platId"))) {
            JsonObject media = new JsonObject();
            media.addProperty("mediaType", 1);
            media.addProperty("mediaContent", "<html><body style=\"margin:0;background:#C62828\"><a href=\""
                    + "https://dads.example/ads/landing\" style=\"color:#FFFFFF;font-size:24px\">Smaato</a></body></html>");
            media.addProperty("ctaUrl", "https://dads.example/ads/landing");
            media.add("impressiontrackers", one(notice + "&e=imp"));
            media.add("clicktrackers", one(notice + "&e=click"));
            bid.add("bidMediaBean", media);
        } else {
            String payload = "markup:" + text(imp, "platId") + ":" + text(imp, "placementId") + ":" + text(imp, "token");
            PAYLOADS.computeIfAbsent(text(imp, "placementId"), k -> ConcurrentHashMap.newKeySet()).add(payload);
            bid.addProperty("payLoad", payload);
        }
        return bid;
    }

    /** Whether a bid of this server carried this payload for this placement. */
    public static boolean carried(String payload, String placementId) {
        Set<String> payloads = PAYLOADS.get(placementId);
        return payloads != null && payloads.contains(payload);
    }

    private static String text(JsonObject imp, String key) {
        return imp.has(key) && !imp.get(key).isJsonNull() ? imp.get(key).getAsString() : "";
    }

    private static JsonArray one(String url) {
        JsonArray array = new JsonArray();
        array.add(url);
        return array;
    }
}

/*
 * Reads one network's bid answer out of a JSON object into final fields, using opt getters so
 * absent keys never throw. Missing text keys read as "" and a missing price reads as 0. The nested
 * media object is turned into a BidMediaBean through Gson, or left null.
 */
package bidmodels;

import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.google.gson.Gson;

import org.json.JSONObject;

/** One network's answer of the bidding server: its price, creative and notice urls. */
public class BidResult {
    private final String platformId;
    private final double price;
    private final String adm;
    private final String nurl;
    private final String lurl;
    private final String burl;
    private final String payLoad;
    private final BidMediaBean bidMediaBean;

    public BidResult(JSONObject json) {
        platformId = json.optString("platformId");
        // An absent or non-numeric price gives 0 rather than an exception.
        price = json.optDouble("price", 0);
        adm = json.optString("adm");
        nurl = json.optString("nurl");
        lurl = json.optString("lurl");
        burl = json.optString("burl");
        payLoad = json.optString("payLoad");
        JSONObject media = json.optJSONObject("bidMediaBean");
        // Gson maps the nested object by re-parsing its text. If the key is absent or holds a
        // non-object value, optJSONObject returns null and the bean stays null.
        bidMediaBean = media == null ? null : new Gson().fromJson(media.toString(), BidMediaBean.class);
    }

    public String getPlatformId() {
        return platformId;
    }

    public double getPrice() {
        return price;
    }

    public String getAdm() {
        return adm;
    }

    public String getNurl() {
        return nurl;
    }

    public String getLurl() {
        return lurl;
    }

    public String getBurl() {
        return burl;
    }

    public String getPayLoad() {
        return payLoad;
    }

    /** The creative of a bid that the app renders itself, if the bid has one. */
    public BidMediaBean getBidMediaBean() {
        return bidMediaBean;
    }
}

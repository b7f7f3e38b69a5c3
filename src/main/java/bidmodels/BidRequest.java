/*
 * Builds one network's entry of a bid request and turns it into JSON. Each setter stores one field
 * and returns the same object, so calls can be chained in any order. Fields that are never set
 * still go out with their defaults. toJson writes every field, and takes the numeric platformId
 * from its argument rather than from any field, so the string platId and the int key are sent side
 * by side.
 */
package bidmodels;

import org.json.JSONException;
import org.json.JSONObject;

/** One network's entry of a bid request to the bidding server. */
public class BidRequest {
    /**
     * Text fields start as empty strings, so toJson writes "" for an unset field instead of
     * leaving its key out. A setter given null makes Android's JSONObject.put drop that key from
     * the output.
     */
    private String appId = "";
    private String placementId = "";
    private String platId = "";
    private String adzTag = "";
    private int adzType;
    private String zKey = "";
    private int instl;
    private String token = "";
    private String idVal = "";
    private int openRtb;
    private int materialType;
    private String sdkVer = "";
    private String bidName = "";
    private String impressionId = "";
    /**
     * Numeric and boolean fields default to 0 and false; bidFloor therefore goes out as 0.0 unless
     * setBidFloor is called.
     */
    private double bidFloor;
    /**
     * The currency is the one field with a non-empty default: a request that never calls
     * setBidFloorCur sends "USD".
     */
    private String bidFloorCur = "USD";
    private String wfName = "";
    private boolean s2sReturnFloorPrice;
    private boolean bksReturnFloorPrice;

    public BidRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public BidRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public BidRequest setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    public BidRequest setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    public BidRequest setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }

    public BidRequest setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }

    public BidRequest setInstl(int instl) {
        this.instl = instl;
        return this;
    }

    public BidRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public BidRequest setIdVal(String idVal) {
        this.idVal = idVal;
        return this;
    }

    public BidRequest setOpenRtb(int openRtb) {
        this.openRtb = openRtb;
        return this;
    }

    public BidRequest setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public BidRequest setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    public BidRequest setBidName(String bidName) {
        this.bidName = bidName;
        return this;
    }

    public BidRequest setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    public BidRequest setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
        return this;
    }

    public BidRequest setBidFloorCur(String bidFloorCur) {
        this.bidFloorCur = bidFloorCur;
        return this;
    }

    public BidRequest setWfName(String wfName) {
        this.wfName = wfName;
        return this;
    }

    /**
     * These two setters are named after their JSON keys (s2s_return_floor_price,
     * bks_return_floor_price), not after the fields they set.
     */
    public BidRequest setS2s_return_floor_price(boolean value) {
        this.s2sReturnFloorPrice = value;
        return this;
    }

    public BidRequest setBks_return_floor_price(boolean value) {
        this.bksReturnFloorPrice = value;
        return this;
    }

    public String getPlatId() {
        return platId;
    }

    /** The entry as the bidding server reads it; the key is the network's platform id. */
    public JSONObject toJson(int key) throws JSONException {
        JSONObject json = new JSONObject();
        // The platformId key is the caller's int argument and is separate from the platId string
        // written next. A caller with key 3 and platId "abc" gets both values in the same object.
        json.put("platformId", key);
        json.put("appId", appId);
        json.put("placementId", placementId);
        json.put("platId", platId);
        json.put("adzTag", adzTag);
        json.put("adzType", adzType);
        json.put("zKey", zKey);
        json.put("instl", instl);
        json.put("token", token);
        json.put("idVal", idVal);
        json.put("openRtb", openRtb);
        json.put("materialType", materialType);
        json.put("sdkVer", sdkVer);
        json.put("bidName", bidName);
        json.put("impressionId", impressionId);
        // JSONObject.put with a double throws JSONException for NaN or infinite values, which is
        // why toJson declares that exception; every other put here takes a string, int or boolean.
        json.put("bidFloor", bidFloor);
        json.put("bidFloorCur", bidFloorCur);
        json.put("wfName", wfName);
        json.put("s2s_return_floor_price", s2sReturnFloorPrice);
        json.put("bks_return_floor_price", bksReturnFloorPrice);
        return json;
    }
}

package adconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad slot of the ad config (the local config in assets, refreshed from the config server).
 * The field names are the config's keys. Times are in seconds, timeLimit in minutes.
 */
public class AdConfig2 {
    public String adzId = "";
    public String adzCode = "";
    /** 0 banner, 1 interstitial, 2 splash, 3 native-over, 4 video, 7 icon. */
    public int adzType;
    /** The manager that serves the slot: 0 is the in-house mediation. */
    public int adzUnionType;
    /** 777 price-tier cluster, 666 video cache optimisation. */
    public int reqOpzRule;
    public double reqOutTime;
    public double skipOutTime;
    public double reqInterTime;
    public double bidTimeOut;
    public double timeLimit;
    /** Requests of the slot a day; 0 for no cap. */
    public int timesLimit;
    public String resetPeriod = "0";
    public int timesShow;
    public int setId;
    public int flowGroupId;
    public int rotaId;
    public List<String> ecpmLevels = new ArrayList<>();
    public Map<String, String> customParams = new HashMap<>();
    public HashMap<String, AdzRevenueConfig> priceFilterMap = new HashMap<>();
    /** The networks of the waterfall, the networks without a price, and the bidding networks. */
    public List<AdzConfig> adPlatDistribConfigs = new ArrayList<>();
    public List<AdzConfig> outAdPlatDistribConfigs = new ArrayList<>();
    public List<BidPlatConfig> bidPlatVirIds = new ArrayList<>();

    public AdConfig2() {
    }

    public AdConfig2(int adzType, String adzCode) {
        this.adzType = adzType;
        this.adzCode = adzCode;
    }
}

package adconfig;

/** One bidding network of a slot. */
public class BidPlatConfig {
    public int platformId;
    public int timesLimit;
    public int platType;
    /** 1: the creative comes from the OpenRTB bid, its class chosen by materialType. */
    public int openRtb;
    /** 1 HTML, 2 native, 3 VAST video. */
    public int materialType;
    public int adzType;
    public String rate = "0";
    public String adIdVals = "";
    public String platVirIds = "";
    public int showTimeOut;
    public double sharePercent;
    public double reqInter;
    public double floorPrice;
    public String adzPlat = "";
}

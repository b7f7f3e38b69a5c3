package adconfig;

/** One network of a slot: its platform id, its ids and its place in the waterfall. */
public class AdzConfig {
    /** The network's platform id; above 10000 the last two digits tell apart ids of one network. */
    public int platId;
    /** The network's app and placement ids, comma separated. */
    public String adIdVals = "";
    public double rate;
    /** Weight among networks of equal priority, 0..1. */
    public double percent;
    /** Floor price of the network in the waterfall. */
    public double price;
    /** Seconds between two requests of the network. */
    public double reqInter;
    /** Share of the price that is the app's, 0..1; 0 counts as all of it. */
    public double sharePercent;
    /** Lower is asked first. */
    public int priority;
    public int timesLimit;
    public int platType;
    public int ensure;
    public int floorBidGroup;
    public int initBidGroup;
    /** 1: a network without a price that loads without a connection. */
    public int offline;
    /** Waterfall group. */
    public int groupId = 1;
    /** Seconds the network may take to show. */
    public int showOutTime;
    public String adzPlat = "";
    public String admobPlatVirIds = "";
}

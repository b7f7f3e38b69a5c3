package adconfig;

/** A virtual id that a mediation network reports in place of the network's own id. */
public class VirIds {
    public String virId = "";
    public String platformId = "";
    public String adzPlat = "";
    public int bidding;
}

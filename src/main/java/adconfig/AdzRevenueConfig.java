package adconfig;

/** The revenue filter of one network: prices outside min..max are not reported. */
public class AdzRevenueConfig {
    public double minPrice;
    public double maxPrice;
}

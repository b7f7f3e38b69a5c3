// Stand-in for the Bigo Ads SDK's bid of an ad (an AAR): its price (a fixed placeholder: the
// stand-in runs no auction) and the mediation's result told back to it (the stand-in has no
// server to tell).
package sg.bigo.ads.api;

public class AdBid {
    /** The price of the placeholder bid. */
    public static final double PLACEHOLDER_PRICE = 1000.0;

    public double getPrice() {
        return PLACEHOLDER_PRICE;
    }

    public void notifyWin(double secondPrice, String secondBidder) {
    }

    public void notifyLoss(double firstPrice, String firstBidder, int lossReason) {
    }
}

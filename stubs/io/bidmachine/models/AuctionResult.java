// Stand-in for the BidMachine SDK's auction result (an AAR): the winning price (a fixed
// placeholder: the stand-in runs no auction) and creative.
package io.bidmachine.models;

public class AuctionResult {
    /** The price of the placeholder bid. */
    public static final double PLACEHOLDER_PRICE = 1.0;

    private final String creativeId;

    public AuctionResult(String creativeId) {
        this.creativeId = creativeId;
    }

    public double getPrice() {
        return PLACEHOLDER_PRICE;
    }

    public String getCreativeId() {
        return creativeId;
    }
}

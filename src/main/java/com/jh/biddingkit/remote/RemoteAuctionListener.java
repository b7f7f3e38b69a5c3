package com.jh.biddingkit.remote;

import java.util.List;

import bidmodels.BidResult;

/** Gets the bidding server's answers of one round; null when the round failed. */
public interface RemoteAuctionListener {
    void onAuctionBack(List<BidResult> bidResults);
}

/*
 * Rebuilds a bid response so that every "${AUCTION_PRICE}" macro in each bid's adm and nurl is
 * replaced by that bid's own price.
 */
package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.ortb.model.Bid
import com.moloco.sdk.internal.ortb.model.BidResponse
import com.moloco.sdk.internal.ortb.model.SeatBid

/**
 * Only adm and nurl are rewritten. Price and ext are copied as they are, and a null nurl stays
 * null.
 */
internal fun BidResponse.injectAuctionPrice(): BidResponse = BidResponse(
    seatBids = seatBids.map { seatBid ->
        SeatBid(
            bids = seatBid.bids.map { bid ->
                Bid(
                    adm = bid.adm.injectPrice(bid.price),
                    price = bid.price,
                    nurl = bid.nurl?.injectPrice(bid.price),
                    ext = bid.ext
                )
            }
        )
    }
)

// Matches the literal "${AUCTION_PRICE}" macro.
private val auctionPriceRegex = "\\\$\\{AUCTION_PRICE\\}".toRegex()
/**
 * A null price turns each macro into an empty string. A price of 1.5f becomes "1.5" through
 * Float.toString.
 */
internal fun String.injectPrice(price: Float?): String = this.replace(
    regex = auctionPriceRegex,
    replacement = price?.toString() ?: "",
)

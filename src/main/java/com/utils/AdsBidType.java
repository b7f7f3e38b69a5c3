package com.utils;

/** How a network's price is found: server to server, client to server, the bidding kit, or the waterfall. */
public enum AdsBidType {
    S2S, C2S, BKS, WTF
}

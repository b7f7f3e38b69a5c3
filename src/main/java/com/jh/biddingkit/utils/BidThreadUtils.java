package com.jh.biddingkit.utils;

import ThreadUtil.ThreadPools;

/** Runs the bidding rounds, which wait for their answers, off the main thread. */
public class BidThreadUtils {
    public static void runOnThreadPool(Runnable runnable) {
        ThreadPools.execute(runnable);
    }
}

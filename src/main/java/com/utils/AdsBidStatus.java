package com.utils;

/** Where a slot's bidding round stands. */
public enum AdsBidStatus {
    DEFAULT, NOBID, REQUEST, RESULT, LOAD, LOAD_SUC, LOAD_FAIL, BID_FIL, SHOW, CLOSE
}

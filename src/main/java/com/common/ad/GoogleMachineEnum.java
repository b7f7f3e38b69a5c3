package com.common.ad;

/**
 * The states of a Google Play purchase, in the order it goes through them: started, paid (or
 * failed), accepted by the pay server, reported, and consumed or acknowledged.
 */
public enum GoogleMachineEnum {
    INIT(0),
    PAY_FAIL(1),
    PAY_SUCCESS(2),
    SERVER_SUCCESS(3),
    EVENT_SUCCESS(4),
    CONSUME(5);

    public final int code;

    GoogleMachineEnum(int code) {
        this.code = code;
    }
}

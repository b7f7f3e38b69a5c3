// Stand-in for Google Play Billing (obfuscated build): the result of a billing call, a response code
// (0 ok, 1 user cancelled, other codes errors).
package com.android.billingclient.api;

public class zu_2 {
    private final int responseCode;

    private zu_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public static Builder BXX() {
        return new Builder();
    }

    /** The response code. */
    public int lB() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + "}";
    }

    public static class Builder {
        private int responseCode;

        public Builder BXX(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public zu_2 A() {
            return new zu_2(responseCode);
        }
    }
}

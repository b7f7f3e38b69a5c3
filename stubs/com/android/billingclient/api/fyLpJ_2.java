// Stand-in for Google Play Billing (obfuscated build): the pending-purchases setting of the client.
package com.android.billingclient.api;

public class fyLpJ_2 {
    private fyLpJ_2() {
    }

    public static Builder BXX() {
        return new Builder();
    }

    public static class Builder {
        /** Pending purchases of one-time products are allowed. */
        public Builder lB() {
            return this;
        }

        public fyLpJ_2 A() {
            return new fyLpJ_2();
        }
    }
}

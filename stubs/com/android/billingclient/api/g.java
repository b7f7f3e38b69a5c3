// Stand-in for Google Play Billing (obfuscated build): the parameters of a consume (the purchase
// token).
package com.android.billingclient.api;

public class g {
    final String purchaseToken;

    private g(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder lB() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder lB(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public g A() {
            return new g(purchaseToken);
        }
    }
}

// Stand-in for Google Play Billing (obfuscated build): the parameters of an acknowledge (the
// purchase token).
package com.android.billingclient.api;

public class A_2 {
    final String purchaseToken;

    private A_2(String purchaseToken) {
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

        public A_2 A() {
            return new A_2(purchaseToken);
        }
    }
}

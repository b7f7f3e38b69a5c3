// Stand-in for Google Play Billing (obfuscated build): the product details (a one-time product's
// offer, or a subscription's offers with their pricing phases).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimeOffer oneTimeOffer;
    private final List<Tszq_2> subscriptionOffers;

    ProductDetails(String productId, String productType, long priceMicros, String currency, String price) {
        this.productId = productId;
        this.productType = productType;
        if ("subs".equals(productType)) {
            oneTimeOffer = null;
            // One offer with one pricing phase and an empty billing period; Play Billing's phases
            // carry an ISO 8601 period.
            subscriptionOffers = Collections.singletonList(new Tszq_2(
                    new PricingPhases(Collections.singletonList(new BXX_2(priceMicros, currency, "", price)))));
        } else {
            oneTimeOffer = new OneTimeOffer(priceMicros, currency, price);
            subscriptionOffers = null;
        }
    }

    public String BXX() {
        return productId;
    }

    /** "inapp" or "subs". */
    public String xO() {
        return productType;
    }

    /** The title. */
    public String U() {
        // Gives the product id in this stub; Play Billing gives the title set for the product in
        // the store.
        return productId;
    }

    /** The description. */
    public String A() {
        // Always empty here; Play Billing gives the product's description from the store.
        return "";
    }

    /** A one-time product's offer; null for a subscription. */
    public OneTimeOffer lB() {
        return oneTimeOffer;
    }

    /** A subscription's offers; null for a one-time product. */
    public List<Tszq_2> Tszq() {
        return subscriptionOffers;
    }

    public static class OneTimeOffer {
        private final long priceMicros;
        private final String currency;
        private final String price;

        OneTimeOffer(long priceMicros, String currency, String price) {
            this.priceMicros = priceMicros;
            this.currency = currency;
            this.price = price;
        }

        public long lB() {
            return priceMicros;
        }

        public String BXX() {
            return currency;
        }

        /** The formatted price. */
        public String A() {
            return price;
        }
    }

    /** A subscription offer. */
    public static class Tszq_2 {
        private final PricingPhases phases;

        Tszq_2(PricingPhases phases) {
            this.phases = phases;
        }

        public PricingPhases lB() {
            return phases;
        }
    }

    public static class PricingPhases {
        private final List<BXX_2> list;

        PricingPhases(List<BXX_2> list) {
            this.list = list;
        }

        public List<BXX_2> A() {
            return list;
        }
    }

    /** A pricing phase. */
    public static class BXX_2 {
        private final long priceMicros;
        private final String currency;
        private final String period;
        private final String price;

        BXX_2(long priceMicros, String currency, String period, String price) {
            this.priceMicros = priceMicros;
            this.currency = currency;
            this.period = period;
            this.price = price;
        }

        public long BXX() {
            return priceMicros;
        }

        public String xO() {
            return currency;
        }

        /** The billing period. */
        public String A() {
            return period;
        }

        /** The formatted price. */
        public String lB() {
            return price;
        }
    }
}

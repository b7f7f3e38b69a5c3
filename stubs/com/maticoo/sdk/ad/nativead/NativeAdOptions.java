// Stand-in for the Maticoo (Zmaticoo) ads SDK: a native ad request's options: the size, the parts the
// ad must have, and the listener of its load and display.
package com.maticoo.sdk.ad.nativead;

import com.maticoo.sdk.ad.utils.AdSize;

import java.util.List;

public class NativeAdOptions {
    final AdSize adSize;
    final List<String> requiredElements;
    final NativeAdListener listener;

    NativeAdOptions(Builder builder) {
        adSize = builder.adSize;
        requiredElements = builder.requiredElements;
        listener = builder.listener;
    }

    public static class Builder {
        private AdSize adSize;
        private List<String> requiredElements;
        private NativeAdListener listener;

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder setRequiredElements(List<String> requiredElements) {
            this.requiredElements = requiredElements;
            return this;
        }

        public Builder setLoadListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}

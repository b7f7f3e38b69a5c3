// Stand-in for the Bigo Ads SDK's native ad request (an AAR): the slot asked.
package sg.bigo.ads.api;

public class NativeAdRequest {
    final String slotId;

    private NativeAdRequest(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(slotId);
        }
    }
}

// Stand-in for the Google Mobile Ads SDK, which is not served: ads are not rebuilt here.
package com.google.android.gms.ads;

public class RequestConfiguration {
    private final int tag;

    private RequestConfiguration(int tag) {
        this.tag = tag;
    }

    public static class Builder {
        private int tag = -1;

        public Builder b(int tag) {
            this.tag = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(tag);
        }
    }
}

// Stand-in for Google Mobile Ads (Ad Manager) com.google.android.gms.ads.doubleclick.PublisherAdRequest.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}

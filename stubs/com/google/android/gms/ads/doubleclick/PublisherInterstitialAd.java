// Stand-in for Google Mobile Ads (Ad Manager) com.google.android.gms.ads.doubleclick
// .PublisherInterstitialAd: it loads and shows like the InterstitialAd stand-in.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public final class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest publisherAdRequest) {
        loadAd((com.google.android.gms.ads.AdRequest) null);
    }
}

// Stand-in for Facebook Audience Network com.facebook.ads.NativeAdsManager: loadAds makes a set of
// plain NativeAd objects, then calls the listener's onAdsLoaded on the main thread; nextNativeAd
// hands them out in turn.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class NativeAdsManager {
    // The call site asks for no count; the stand-in loads this many ads.
    private static final int ADS_COUNT = 5;

    private final String placementId;
    private final List<NativeAd> nativeAds = new ArrayList<>();
    private Listener listener;
    private int nextIndex;

    public NativeAdsManager(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The cache flags are ignored and loading never fails, so onAdError is never called; the real
     * manager fetches ads over the network and can report an error.
     */
    public void loadAds(EnumSet<NativeAd.MediaCacheFlag> mediaCacheFlags) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeAds.clear();
                for (int i = 1; i <= ADS_COUNT; i++) {
                    nativeAds.add(new NativeAd("Ad " + i, "Placement " + placementId, "Learn more"));
                }
                nextIndex = 0;
                if (listener != null) listener.onAdsLoaded();
            }
        });
    }

    public int getUniqueNativeAdCount() {
        return nativeAds.size();
    }

    public NativeAd nextNativeAd() {
        if (nativeAds.isEmpty()) return null;
        NativeAd nativeAd = nativeAds.get(nextIndex);
        nextIndex = (nextIndex + 1) % nativeAds.size();
        return nativeAd;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}

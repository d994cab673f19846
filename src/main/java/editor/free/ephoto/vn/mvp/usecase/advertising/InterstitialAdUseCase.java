/*
 * Wraps an AdMob interstitial. loadAd builds the ad object for a unit id and attaches a listener,
 * requestAd fetches content with a default request, and isLoaded and show check and display it.
 * loadAd must come before requestAd or show, since both use the object it creates. Only ad closing
 * is forwarded to the optional InterstitialEvent; load success and failure are just logged. Every
 * public method acts only when adType is ADMOB, which loadAd sets.
 */
package editor.free.ephoto.vn.mvp.usecase.advertising;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import editor.free.ephoto.vn.ephoto.utils.LogUtils;

public class InterstitialAdUseCase {
    private InterstitialAd interstitialAd;
    private AdType adType = AdType.ADMOB;
    private Context context;
    private InterstitialEvent eventListener;

    public InterstitialAdUseCase(Context context) {
        this.context = context;
    }

    public void setEventListener(InterstitialEvent eventListener) {
        this.eventListener = eventListener;
    }

    public void loadAd(String adId) {
        adType = AdType.ADMOB;
        // Each call replaces the previous ad object and its listener, so an ad loaded by an
        // earlier call is dropped.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (eventListener != null)
                    eventListener.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LogUtils.debug("ADVERTISING_TAG", "full ad loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                LogUtils.debug("ADVERTISING_TAG", "full ad failed to load " + i);
            }
        });
        LogUtils.debug("ADVERTISING_TAG", "full ad setAdId '" + adId + "', thread: " + Thread.currentThread().getName());
    }

    public void requestAd() {
        if (adType == AdType.ADMOB) {
            LogUtils.debug("ADVERTISING_TAG", "full ad startLoad");
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
        }
    }

    public boolean isLoaded() {
        // Returns false rather than failing when loadAd has not been called yet.
        if (adType == AdType.ADMOB) {
            if (interstitialAd == null)
                return false;

            LogUtils.debug("ADVERTISING_TAG", "full ad isLoaded: " + interstitialAd.isLoaded());
            return interstitialAd.isLoaded();
        }
        return false;
    }

    public void show() {
        if (adType == AdType.ADMOB) {
            interstitialAd.show();
        }
    }

    private enum AdType {
        ADMOB,
        FACEBOOK
    }

    public interface InterstitialEvent {
        void onAdClosed();
    }
}

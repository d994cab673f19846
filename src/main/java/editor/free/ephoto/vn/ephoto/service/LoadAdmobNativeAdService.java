/*
 * Started service that requests one Google native ad, app-install or content, using the app id and
 * ad unit code from the stored Admob native config item. onStartCommand returns while the request
 * is still pending, and each of the three listener classes stops the service when a result or
 * failure arrives; stopSelf is called directly when no usable config exists.
 */
package editor.free.ephoto.vn.ephoto.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseItem;
import editor.free.ephoto.vn.mvp.usecase.advertising.PrefAdmobUseCase;

public class LoadAdmobNativeAdService extends Service {

    private final String logTag = LoadAdmobNativeAdService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binds.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AdvertiseItem adItem = PrefAdmobUseCase.getInstance().findAdmobNativeItem();
        if (adItem == null){
            // No such slot in the app config, so the service stops without requesting an ad.
            stopSelf();
        }
        else {
            String adCode = adItem.getApp_id();

            // An empty ad unit code or an empty app id ends the service without loading anything.
            if (adItem.getCode().equals("") || adCode.equals("")) {
                stopSelf();
            }
            else {
                // The app id initializes the SDK, while the item's code is the ad unit id given to
                // the loader.
                MobileAds.initialize(this, adCode);
                AdLoader.Builder builder = new AdLoader.Builder(this, adItem.getCode());

                // OnAppInstallAdLoadedListener implementation.
                builder.forAppInstallAd(new AppInstallAdLoadedListener(this));

                // OnContentAdLoadedListener implementation.
                builder.forContentAd(new ContentAdLoadedListener(this));

                // Configure video options
                VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                // Video creatives in the native ads begin muted.
                videoOptionsBuilder.setStartMuted(true);
                VideoOptions videoOptions = videoOptionsBuilder.build();

                NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
                adOptionsBuilder.setVideoOptions(videoOptions);
                NativeAdOptions adOptions = adOptionsBuilder.build();
                builder.withNativeAdOptions(adOptions);

                // AdFailedListener covers load failures, so the service also stops when no ad
                // arrives.
                AdLoader adLoader = builder.withAdListener(new AdFailedListener(this)).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }
        // The base Service supplies the return value, so restart behaviour is the Service default.
        return super.onStartCommand(intent, flags, startId);
    }
}

package editor.free.ephoto.vn.ephoto.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseItem;
import editor.free.ephoto.vn.mvp.usecase.advertising.PrefAdmobUseCase;

import java.util.EnumSet;

/**
 * Service load NativeAd from designated id
 */

public class LoadFBNativeAdService extends Service {
    private final String logTag = LoadFBNativeAdService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AdvertiseItem adItem = PrefAdmobUseCase.getInstance().findFacebookNativeItem();
        // With no such slot in the config, the placeholder string is passed on as the placement id.
        String idAD = adItem != null ? adItem.getCode() : "YOUR_PLACEMENT_ID";
        NativeAdsManager nativeAdsManager = new NativeAdsManager(this, idAD);
        // Attached before loading starts so load results reach FBAdsListener.
        nativeAdsManager.setListener(new FBAdsListener(this, nativeAdsManager));
        EnumSet<NativeAd.MediaCacheFlag> cacheFlags = NativeAd.MediaCacheFlag.ALL;
        // Start loading
        nativeAdsManager.loadAds(cacheFlags);
        // Default restart policy; the service runs until FBAdsListener calls stopSelf.
        return super.onStartCommand(intent, flags, startId);
    }
}

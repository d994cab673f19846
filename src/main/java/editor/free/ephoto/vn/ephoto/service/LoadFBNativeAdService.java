package editor.free.ephoto.vn.ephoto.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeAdsManager$1;
import com.facebook.ads.internal.f_2;
import com.facebook.ads.internal.j_2;

import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseItem;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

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
        AdvertiseItem adItem = PrefUtils.getInstance(this).getFacebookNativeItem();
        // With no stored item, the placeholder string is passed on as the placement id.
        String idAD = adItem != null ? adItem.getCode() : "YOUR_PLACEMENT_ID";
        NativeAdsManager nativeAdsManager = new NativeAdsManager(this, idAD);
        // Attached before loading starts so load results reach FBAdsListener.
        nativeAdsManager.f = new FBAdsListener(this, nativeAdsManager);
        EnumSet<NativeAd.MediaCacheFlag> cacheFlags = NativeAd.MediaCacheFlag.f;
        f_2 placementType = f_2.NATIVE_UNKNOWN;
        int adsCount = nativeAdsManager.d;
        // Create the ad controller and start loading
        nativeAdsManager.g = new j_2(nativeAdsManager.b, nativeAdsManager.c, placementType, NativeAdsManager.a, adsCount);
        if (nativeAdsManager.h) {
            j_2 controller = nativeAdsManager.g;
            controller.a_3 = false;
            controller.b.removeCallbacks(controller.c);
        }
        // Set before g.a() so it is already in place when loading begins.
        nativeAdsManager.g.d_3 = new NativeAdsManager$1(nativeAdsManager, cacheFlags);
        nativeAdsManager.g.a();
        // Default restart policy; the service runs until FBAdsListener calls stopSelf.
        return super.onStartCommand(intent, flags, startId);
    }
}

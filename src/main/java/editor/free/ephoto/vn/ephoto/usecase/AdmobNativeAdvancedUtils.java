/*
 * getInstance creates the single instance lazily under the class lock. Creating it starts both
 * ad-loading services from the application context, so they start once while the instance lives.
 * hasAd only reads the ads that MainApplication holds.
 */
package editor.free.ephoto.vn.ephoto.usecase;

import android.content.Context;
import android.content.Intent;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.service.LoadAdmobNativeAdService;
import editor.free.ephoto.vn.ephoto.service.LoadFBNativeAdService;

/**
 * The native ads of the lists: the first getInstance starts the services that load them (they
 * store the ads in MainApplication); hasAd tells whether one is stored.
 */
public class AdmobNativeAdvancedUtils {
    private static AdmobNativeAdvancedUtils instance;

    private AdmobNativeAdvancedUtils(Context context) {
        context.startService(new Intent(context, LoadAdmobNativeAdService.class));
        context.startService(new Intent(context, LoadFBNativeAdService.class));
    }

    /**
     * Called from any thread, with no context: the services are started from the running
     * application.
     */
    public static synchronized AdmobNativeAdvancedUtils getInstance() {
        if (instance == null) {
            instance = new AdmobNativeAdvancedUtils(MainApplication.getInstance());
        }
        return instance;
    }

    public boolean hasAd() {
        // Returns true as soon as any one of three is present: a native ads manager holding at
        // least one unique ad, an app-install ad or a content ad. The manager is checked for null
        // before its count is read.
        return (MainApplication.getNativeAdsManager() != null && MainApplication.getNativeAdsManager().getUniqueNativeAdCount() > 0)
                || MainApplication.getAppInstallAd() != null
                || MainApplication.getContentAd() != null;
    }
}

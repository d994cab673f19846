/*
 * Handles the result of the Facebook native ads manager that LoadFBNativeAdService loads: success
 * stores that same manager, an error discards it, and both stop the service.
 */
package editor.free.ephoto.vn.ephoto.service;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

import editor.free.ephoto.vn.ephoto.MainApplication;

class FBAdsListener implements NativeAdsManager.Listener {
    final LoadFBNativeAdService service;
    final NativeAdsManager manager;

    FBAdsListener(LoadFBNativeAdService service, NativeAdsManager manager) {
        this.service = service;
        this.manager = manager;
    }

    @Override
    public final void onAdsLoaded() {
        // Storing is skipped unless the application is a MainApplication, but the service still
        // stops.
        if (service.getApplication() instanceof MainApplication) {
            MainApplication.setNativeAdsManager(manager);
        }
        service.stopSelf();
    }

    @Override
    public final void onAdError(AdError adError) {
        service.stopSelf();
    }
}

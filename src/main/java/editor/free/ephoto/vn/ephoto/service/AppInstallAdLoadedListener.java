/*
 * Takes a loaded app-install native ad from the loader that LoadAdmobNativeAdService builds,
 * passes it to MainApplication's static setter, then stops that service.
 */
package editor.free.ephoto.vn.ephoto.service;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

import editor.free.ephoto.vn.ephoto.MainApplication;

class AppInstallAdLoadedListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final LoadAdmobNativeAdService service;

    AppInstallAdLoadedListener(LoadAdmobNativeAdService service) {
        this.service = service;
    }

    @Override
    public final void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        MainApplication.setAppInstallAd(nativeAppInstallAd);
        service.stopSelf();
    }
}

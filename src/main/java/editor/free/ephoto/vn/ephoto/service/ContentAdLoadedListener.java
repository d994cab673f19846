/*
 * Content-ad counterpart of the app-install listener: takes a loaded native content ad, passes it
 * to MainApplication's static setter, then stops the service that registered it.
 */
package editor.free.ephoto.vn.ephoto.service;

import com.google.android.gms.ads.formats.NativeContentAd;

import editor.free.ephoto.vn.ephoto.MainApplication;

class ContentAdLoadedListener implements NativeContentAd.OnContentAdLoadedListener {
    final LoadAdmobNativeAdService service;

    ContentAdLoadedListener(LoadAdmobNativeAdService service) {
        this.service = service;
    }

    @Override
    public final void onContentAdLoaded(NativeContentAd nativeContentAd) {
        MainApplication.setContentAd(nativeContentAd);
        service.stopSelf();
    }
}

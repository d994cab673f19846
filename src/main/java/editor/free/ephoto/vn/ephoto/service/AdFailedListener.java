/*
 * Ends the native-ad loading service when the Google Mobile Ads loader reports a failed load; the
 * error code is ignored.
 */
package editor.free.ephoto.vn.ephoto.service;

import com.google.android.gms.ads.AdListener;

class AdFailedListener extends AdListener {
    final LoadAdmobNativeAdService service;

    AdFailedListener(LoadAdmobNativeAdService service) {
        this.service = service;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        service.stopSelf();
    }
}

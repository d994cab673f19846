package editor.free.ephoto.vn.ephoto.ui.widget;

import com.google.android.gms.ads.AdListener;

/**
 * AdMob listener that only forwards the error callback to its base class.
 */
class AdFBTestItemWidget$1 extends AdListener {
    final AdFBTestItemWidget widget;

    AdFBTestItemWidget$1(AdFBTestItemWidget widget) {
        super();
        this.widget = widget;
    }

    @Override
    public final void a(int errorCode) {
        super.a(errorCode);
    }
}

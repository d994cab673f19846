package editor.free.ephoto.vn.ephoto.ui.widget;

import android.view.View;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener for the native ad loaded in setupAd. It writes to the widget's view fields, so those
 * lookups must finish before loading starts.
 */
class AdFBTestItemWidget$2 implements AdListener {
    final AdFBTestItemWidget widget;

    AdFBTestItemWidget$2(AdFBTestItemWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void a(AdError adError) {
        new StringBuilder("error: ").append(adError.i);
    }

    // Called once the native ad has loaded: fills the views and registers them for clicks
    @Override
    public final void a() {
        // Filling is skipped when the widget has no context.
        if (widget.getContext() != null) {
            widget.titleView.setText(widget.nativeAd.e());
            widget.bodyView.setText(widget.nativeAd.f());
            widget.ctaButton.setText(widget.nativeAd.g());
            widget.mediaView.setNativeAd(widget.nativeAd);
            AdChoicesView adChoicesView = new AdChoicesView(widget.getContext(), widget.nativeAd);
            widget.adChoicesContainer.removeAllViews();
            widget.adChoicesContainer.addView(adChoicesView);
            // Only the title and the call-to-action button are registered as clickable. The body
            // and media view are not.
            List<View> clickableViews = new ArrayList();
            clickableViews.add(widget.titleView);
            clickableViews.add(widget.ctaButton);
            // Registration uses adContainer, the outer container, not the inner ad layout.
            widget.nativeAd.a(widget.adContainer, clickableViews);
        }
    }
}

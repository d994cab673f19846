/*
 * Inflates its layout into itself and decides its visibility during construction. A later loadAd
 * call checks premium status and the config again, and shows or hides the slot to match.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseItem;
import editor.free.ephoto.vn.mvp.usecase.advertising.PrefAdmobUseCase;

/**
 * The banner ad slot of the main screen: it shows the banner item of the app config, and nothing
 * for a premium user or while no banner item is configured.
 */
public class AdBannerWidget extends FrameLayout {

    private AdvertiseItem bannerItem;

    public AdBannerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Being final, this method can't be overridden, so the constructor never runs subclass code
     * before that subclass's fields are set.
     */
    public final void initView() {
        inflate(getContext(), R.layout.ad_banner_widget, this);
        loadAd();
    }

    public void loadAd() {
        // Reset first, so a repeated call after the user turns premium, or after the list
        // disappears, leaves the slot hidden.
        bannerItem = null;
        // Order matters: the config is checked for null before its list is read, and premium
        // short-circuits the whole test.
        if (!MainApplication.isPremium() && MainApplication.getAppConfig() != null
                && MainApplication.getAppConfig().getAdvertising_list() != null) {
            bannerItem = PrefAdmobUseCase.getInstance().findBannerItem();
        }
        setVisibility(bannerItem == null ? View.GONE : View.VISIBLE);
    }
}

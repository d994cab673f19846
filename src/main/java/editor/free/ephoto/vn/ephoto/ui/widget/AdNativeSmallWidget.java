/*
 * Builds a row in code, inflates its three text views and fills them from whichever native ad
 * MainApplication holds. Callers create it and call loadAd whenever it should show an ad. Until
 * then it stays visible but empty.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;

/**
 * A small native ad row: shows one of the native ads stored in MainApplication.
 */
public class AdNativeSmallWidget extends LinearLayout {
    private TextView headlineView;
    private TextView bodyView;
    private TextView callToActionView;

    public AdNativeSmallWidget(Context context) {
        // Construction from code passes null attributes; the layout params set below then size the
        // row.
        this(context, null);
    }

    public AdNativeSmallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Full width and its own height; addView without params keeps these, while params passed
        // to addView replace them.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = getResources().getDimensionPixelSize(R.dimen.sticker_spacing);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.color.ad_background);
        // Attaching to this makes the inflated views children of the row, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_ad_native_small, this);
        headlineView = findViewById(R.id.ad_headline);
        bodyView = findViewById(R.id.ad_body);
        callToActionView = findViewById(R.id.ad_call_to_action);
    }

    /**
     * Shows the next Facebook native ad, else the AdMob app-install ad, else the AdMob content
     * ad. The row is hidden for a premium user and when no ad is stored.
     */
    public void loadAd() {
        // Premium returns before the manager is touched, so no Facebook ad is taken from its
        // rotation.
        if (MainApplication.isPremium()) {
            setVisibility(GONE);
            return;
        }
        NativeAdsManager manager = MainApplication.getNativeAdsManager();
        // nextNativeAd moves the manager on, so each loadAd call, and each row making it, can show
        // a different ad.
        NativeAd nativeAd = manager != null ? manager.nextNativeAd() : null;
        NativeAppInstallAd appInstallAd = MainApplication.getAppInstallAd();
        NativeContentAd contentAd = MainApplication.getContentAd();
        // Facebook comes first. For example, with no Facebook ad and both AdMob ads present, the
        // app-install ad shows, and the content ad is used only when the other two are missing.
        if (nativeAd != null) {
            showAd(nativeAd.getAdTitle(), nativeAd.getAdBody(), nativeAd.getAdCallToAction());
        } else if (appInstallAd != null) {
            showAd(appInstallAd.getHeadline(), appInstallAd.getBody(), appInstallAd.getCallToAction());
        } else if (contentAd != null) {
            showAd(contentAd.getHeadline(), contentAd.getBody(), contentAd.getCallToAction());
        } else {
            setVisibility(GONE);
        }
    }

    private void showAd(CharSequence headline, CharSequence body, CharSequence callToAction) {
        headlineView.setText(headline);
        bodyView.setText(body);
        callToActionView.setText(callToAction);
        // Needed because an earlier loadAd may have hidden the row.
        setVisibility(VISIBLE);
    }
}

/*
 * A FrameLayout that, from each of its three constructors, inflates a container layout and fills
 * it with one of two ad views, chosen by MainApplication.a. When that flag is true it builds a
 * Facebook NativeAd layout, and NativeAdListener fills its title, body, media and call-to-action
 * views once the ad arrives. Otherwise it adds a Google NativeExpressAdView sized from the screen
 * width in dp and passes it an AdRequest. Exceptions raised while building either ad are logged to
 * Crashlytics rather than thrown.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAd$MediaCacheFlag;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequest$Builder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.utils.AndroidUtils;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class AdFBTestItemWidget extends FrameLayout {

    /**
     * Set only in the Facebook branch of setupAd; in the express branch this field and the view
     * fields below stay null.
     */
    NativeAd nativeAd;
        LinearLayout adContainer;

        MediaView mediaView;
        TextView titleView;
        TextView bodyView;
        Button ctaButton;
        LinearLayout adChoicesContainer;

    /**
     * Marked for the generated ViewBinder, whose bind assigns this field and whose unbind clears
     * it.
     */
    @Bind(2131230892)
    View mDivider;
    private final String TAG = AdFBTestItemWidget.class.getSimpleName();
    /**
     * Created only in the express branch, and only while still null, so a widget holds at most one
     * express view.
     */
    private NativeExpressAdView expressAdView;
    private LinearLayout adContainerView;

    public AdFBTestItemWidget(Context context) {
        super(context);
        setupAd();
    }

    public AdFBTestItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAd();
    }

    public AdFBTestItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAd();
    }

    private void setupAd() {
        inflate(getContext(), R.layout.layout_ad_native_container, this);
        adContainer = (LinearLayout) findViewById(R.id.container_ad_native);
        // Runs after the inflate above, so the inflated layout's views are already in the
        // hierarchy.
        ButterKnife.a(this);
        if (MainApplication.a) {
            adContainerView = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.widget_facebook_native_ad, adContainer, false);
            // Casts the context to Activity, so the widget must be created with an Activity
            // context or a ClassCastException is thrown. Takes element 0 of the AndroidUtils.a
            // array and subtracts twice the value returned for 10.0; for example 1080 - 2 * 30 =
            // 1020.
            int index = AndroidUtils.a((Activity) getContext())[0] - AndroidUtils.a(getContext(), 10.0) * 2;
            // Integer two-thirds of that width, used as the ad's height: 1020 * 800 / 1200 = 680.
            int screenWidth = index * 800 / 1200;
            new StringBuilder("widthScreenAd: ").append(AndroidUtils.a((Activity) getContext())[0]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
            // Clears the container first, so the inflated ad layout is its only child.
            adContainer.removeAllViews();
            adContainer.addView(adContainerView, params);

            // Initialize views
            mediaView = (MediaView) findViewById(R.id.native_ad_media);
            titleView = (TextView) findViewById(R.id.native_ad_title);
            bodyView = (TextView) findViewById(R.id.native_ad_body);
            ctaButton = (Button) findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
            nativeAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
            // Set a listener to get notified on changes or when the user interact with the ad
            nativeAd.a = new NativeAdListener(this);
            // Initiate a request to load an ad.
            try {
                // A failure here is reported to Crashlytics and setup still finishes; the views
                // keep their layout defaults.
                nativeAd.a(NativeAd$MediaCacheFlag.f);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }else{
            // Width in dp minus a 20 dp margin; for example, a 360 dp screen gives a 340 x 250 ad
            // size.
            int availableWidth = getResources().getConfiguration().screenWidthDp - 20;
            try {
                if (expressAdView == null) {
                    expressAdView = new NativeExpressAdView(getContext());
                    String adSize;
                    try {
                        // Any exception while reading the stored code, including a null along the
                        // chain, falls back to an empty ad unit id.
                        adSize = PrefUtils.a(getContext()).j().getCode();
                    } catch (Exception e) {
                        adSize = "";
                    }
                    expressAdView.setAdUnitId(adSize);
                    expressAdView.setAdSize(new AdSize(availableWidth, 250));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    adContainer.addView(expressAdView, params);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            // Create an ad request that serves test ads on the given device.
            AdRequest adRequest = new AdRequest$Builder()
                    .a("YOUR_TEST_DEVICE_ID")
                    .a();
            // Start loading the ad in the background.
            expressAdView.a(adRequest);
            expressAdView.setAdListener(new ExpressAdListener(this));
        }
    }

    /**
     * Keeps a reference to the widget; its only override passes the error code to the superclass
     * unchanged.
     */
    static class ExpressAdListener extends com.google.android.gms.ads.AdListener {
        final AdFBTestItemWidget widget;

        ExpressAdListener(AdFBTestItemWidget widget) {
            super();
            this.widget = widget;
        }

        @Override
        public final void a(int errorCode) {
            super.a(errorCode);
        }
    }

    static class NativeAdListener implements AdListener {
        final AdFBTestItemWidget widget;

        NativeAdListener(AdFBTestItemWidget widget) {
            this.widget = widget;
        }

        @Override
        public final void a(AdError adError) {
            new StringBuilder("error: ").append(adError.i);
        }

        // Called once the native ad has loaded: fills the views and registers them for clicks
        @Override
        public final void a() {
            // Skips filling the views when the widget no longer has a context.
            if (widget.getContext() != null) {
                widget.titleView.setText(widget.nativeAd.e());
                widget.bodyView.setText(widget.nativeAd.f());
                widget.ctaButton.setText(widget.nativeAd.g());
                widget.mediaView.setNativeAd(widget.nativeAd);
                AdChoicesView adChoicesView = new AdChoicesView(widget.getContext(), widget.nativeAd);
                // Removes any earlier AdChoicesView so that repeated callbacks do not stack them.
                widget.adChoicesContainer.removeAllViews();
                widget.adChoicesContainer.addView(adChoicesView);
                // Only the title and the call-to-action button go in this list; the media and body
                // views are left out.
                List<View> clickableViews = new ArrayList();
                clickableViews.add(widget.titleView);
                clickableViews.add(widget.ctaButton);
                widget.nativeAd.a(widget.adContainer, clickableViews);
            }
        }
    }
}

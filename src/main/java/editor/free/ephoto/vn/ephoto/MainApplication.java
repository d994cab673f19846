/*
 * Keeps app-wide state in static fields that screens read and write. onCreate records the instance
 * and creates the billing processor that isPremium queries. The config has two setters: one for
 * the copy read from storage at start, and one for the fresh copy, which is also persisted through
 * PrefUtils. Saving the config and building the tracker both use instance as their Context, so
 * they depend on onCreate having run.
 */
package editor.free.ephoto.vn.ephoto;

import android.app.Application;
import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseModel;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

/**
 * The application: holds the app/ad config, the country code, the loaded native ads, the
 * analytics tracker and the billing processor that tells whether the pro subscription is owned.
 */
public class MainApplication extends Application {

    /**
     * The Play licence key the billing processor checks purchases with.
     */
    public static final String LICENSE_KEY = "PLAY_LICENSE_KEY_PLACEHOLDER";
    /**
     * The product id that both isPremium and the subscribe screen use; a purchase only counts if
     * the two ids match.
     */
    public static final String PRO_SUBSCRIPTION_ID = "pro_subscription";

    /**
     * When true, the effect grids put an ad into every page of at least 10 effects, the first
     * page included.
     */
    public static boolean showAdOnFirstPage = true;

    private static MainApplication instance;
    private static BillingProcessor billingProcessor;
    private static AdvertiseModel appConfig;
    private static String countryCode;
    private static NativeAppInstallAd appInstallAd;
    private static NativeContentAd contentAd;
    private static NativeAdsManager nativeAdsManager;
    private static Tracker tracker;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that setAdvertise and getTracker have a Context from here on.
        instance = this;
        // Built with no handler, because this processor is only asked about ownership; the
        // subscribe screen makes its own processor with a handler to run purchases.
        billingProcessor = new BillingProcessor(this, LICENSE_KEY, null);
    }

    /**
     * True only while the pro subscription is owned.
     */
    public static boolean isPremium() {
        // False before onCreate, while billingProcessor is still null.
        return billingProcessor != null && billingProcessor.isSubscribed(PRO_SUBSCRIPTION_ID);
    }

    /**
     * True when running as the main (full) app, whose package is this class's package; other
     * builds of the code show other apps' effects.
     */
    public static boolean isMainApp(Context context) {
        // Compares this class's package with the installed application id, so the same code built
        // under another id returns false.
        return MainApplication.class.getPackage().getName().equals(context.getPackageName());
    }

    /**
     * The config the app uses: the fresh one once loaded, else the stored one.
     */
    public static AdvertiseModel getAppConfig() {
        return appConfig;
    }

    /**
     * The stored config, used until the fresh one is loaded.
     */
    public static void setCachedAdvertise(AdvertiseModel advertise) {
        // Not persisted, unlike setAdvertise, because this copy came from storage.
        appConfig = advertise;
    }

    /**
     * The fresh config: it is used from now on and stored for the next start.
     */
    public static void setAdvertise(AdvertiseModel advertise) {
        appConfig = advertise;
        // Before onCreate there is no Context, so the config is used but not stored.
        if (instance != null) {
            PrefUtils.getInstance(instance).saveAdvertise(advertise);
        }
    }

    public static void setCountryCode(String code) {
        countryCode = code;
    }

    public static NativeAppInstallAd getAppInstallAd() {
        return appInstallAd;
    }

    public static void setAppInstallAd(NativeAppInstallAd ad) {
        appInstallAd = ad;
    }

    public static NativeContentAd getContentAd() {
        return contentAd;
    }

    public static void setContentAd(NativeContentAd ad) {
        contentAd = ad;
    }

    public static NativeAdsManager getNativeAdsManager() {
        return nativeAdsManager;
    }

    public static void setNativeAdsManager(NativeAdsManager manager) {
        nativeAdsManager = manager;
    }

    /**
     * The analytics tracker, made on first use with the tracking id of the settings.
     */
    public static synchronized Tracker getTracker() {
        // Synchronized, so concurrent first calls build a single tracker. It uses instance as its
        // Context and must not be called before onCreate.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(instance).newTracker(instance.getString(R.string.ga_tracking_id));
        }
        return tracker;
    }
}

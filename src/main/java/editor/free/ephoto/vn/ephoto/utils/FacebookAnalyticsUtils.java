/*
 * Sends Facebook app events whose names join a fixed prefix with a category string. Each public
 * method follows the same order: it makes sure the SDK is initialised, returns early for an empty
 * category, creates a new AppEventsLogger, and logs the event without parameters. The first three
 * methods also skip a null category. The rest call category.equals directly, so they need a
 * non-null category.
 */
package editor.free.ephoto.vn.ephoto.utils;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class FacebookAnalyticsUtils {
    private static final String className = FacebookAnalyticsUtils.class.getSimpleName();

    /**
     * Initialises the Facebook SDK only when FacebookSdk.isInitialized() returns false. Every logger calls
     * this before AppEventsLogger.newLogger.
     */
    private static void ensureSdkInitialized(Context context) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context);
        }
    }

    /**
     * Initialises the SDK even when the category is then skipped. For "frames", this logs the
     * event "cat_clicked_frames".
     */
    public static void logCategoryClicked(Context context, String category) {
        ensureSdkInitialized(context);
        if (category == null || category.equals("")) return;

        // A new logger is created on every call; no logger is kept between calls.
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // Passing a null Bundle logs the event with no parameters attached.
        logger.logEvent("cat_clicked_" + category, null);
    }

    /**
     * For "frames", this logs "cat_open_store_frames"; a null or empty category logs nothing.
     */
    public static void logCategoryOpenStore(Context context, String category) {
        ensureSdkInitialized(context);
        if (category == null || category.equals("")) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("cat_open_store_" + category, null);
    }

    /**
     * For "frames", this logs "cat_installed_frames"; a null or empty category logs nothing.
     */
    public static void logCategoryInstalled(Context context, String category) {
        ensureSdkInitialized(context);
        if (category == null || category.equals("")) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("cat_installed_" + category, null);
    }

    public static void logCategoryDrawerAction(Context context, String category) {
        ensureSdkInitialized(context);
        // Unlike the three methods above, there is no null check: a null category throws
        // NullPointerException here, after the SDK check but before any event is logged. The same
        // holds for every method below.
        if (category.equals("")) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("cat_drawer_action_" + category, null);
    }

    /**
     * For "blur", this logs "cat_effect_blur".
     */
    public static void logCategoryEffect(Context context, String category) {
        ensureSdkInitialized(context);
        if (category.equals("")) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("cat_effect_" + category, null);
    }

    /**
     * For "blur", this logs "cat_save_effect_blur".
     */
    public static void logCategorySaveEffect(Context context, String category) {
        ensureSdkInitialized(context);
        if (category.equals("")) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("cat_save_effect_" + category, null);
    }

    /**
     * For "daily", this logs "cat_reminder_daily".
     */
    public static void logCategoryReminder(Context context, String category) {
        ensureSdkInitialized(context);
        if (category.equals("")) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("cat_reminder_" + category, null);
    }

    public static void logCategoryTimeline(Context context, String category) {
        ensureSdkInitialized(context);
        if (category.equals("")) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("cat_timeline_" + category, null);
    }

    /**
     * For "pack", this logs "cat_premium_pack".
     */
    public static void logCategoryPremium(Context context, String category) {
        ensureSdkInitialized(context);
        if (category.equals("")) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("cat_premium_" + category, null);
    }

    public static void logCategoryInstagramRecommend(Context context, String category) {
        ensureSdkInitialized(context);
        if (category.equals("")) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("cat_instagram_recommend_" + category, null);
    }

    /**
     * For "pack", this logs "cat_video_reward_pack".
     */
    public static void logCategoryVideoReward(Context context, String category) {
        ensureSdkInitialized(context);
        if (category.equals("")) return;
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("cat_video_reward_" + category, null);
    }
}

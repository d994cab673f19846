/*
 * Checks that FacebookAnalyticsUtils and AnalyticsUtils turn category clicks and ad errors into
 * Facebook app events, without any network access. The SDK's executor is replaced with one that
 * drops tasks, and flushing is made explicit. Debug logging of APP_EVENTS is switched on, so each
 * created event shows up in Robolectric's captured log. `sdkCreated` then searches that log for
 * event JSON fragments.
 */
package editor.free.ephoto.vn.ephoto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import editor.free.ephoto.vn.ephoto.R;

@RunWith(RobolectricTestRunner.class)
public class FacebookAnalyticsUtilsTest {

    /** The app event the SDK made (its APP_EVENTS debug log) holding all these texts. */
    private static boolean sdkCreated(String... texts) {
        // ShadowLog collects every `android.util.Log` call during the test, so the SDK's debug
        // output can be searched by tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            // A log line matches only if it is an event creation message and contains every given
            // text, so name and parameter must belong to the same event.
            boolean all = item.msg.startsWith("Created app event");
            for (String text : texts) all &= item.msg.contains(text);
            if (all) return true;
        }
        return false;
    }

    @Test
    public void categoryAndErrorEventsReachTheAppEventsSdk() {
        Context context = RuntimeEnvironment.getApplication();
        // offline: the SDK's background work (settings fetch) is dropped and events are never sent
        FacebookSdk.setExecutor(task -> { });
        // With explicit-only flushing, created events stay queued in the logger and never trigger
        // an upload on their own.
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
        // Both the debug flag and the APP_EVENTS behavior are needed before the SDK writes its
        // "Created app event" lines.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        FacebookAnalyticsUtils.logCategoryClicked(context, "frame");
        FacebookAnalyticsUtils.logCategoryClicked(context, "");
        AnalyticsUtils.logAdvertiseError(context, "no fill");

        // The SDK was not initialized by the test itself; the logging calls must have done it,
        // using the app id from resources.
        assertTrue(FacebookSdk.isInitialized());
        assertEquals(context.getString(R.string.facebook_app_id), FacebookSdk.getApplicationId());
        assertTrue(sdkCreated("\"_eventName\":\"cat_clicked_frame\""));
        // an empty category logs nothing
        assertFalse(sdkCreated("\"_eventName\":\"cat_clicked_\""));
        assertTrue(sdkCreated("\"_eventName\":\"advertise_error\"", "\"message\":\"no fill\""));
    }
}

/*
 * Both public methods pass a fixed event name to logError. logError sets up the Facebook SDK when
 * needed, then builds the parameter bundle and logs through a new AppEventsLogger.
 */
package editor.free.ephoto.vn.ephoto.utils;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * Error events, logged through the same app-events logger as FacebookAnalyticsUtils, with the
 * message as the "message" parameter.
 */
public class AnalyticsUtils {

    public static void trackLoadEffectError(Context context, String message) {
        logError(context, "load_effect_error", message);
    }

    public static void logAdvertiseError(Context context, String message) {
        logError(context, "advertise_error", message);
    }

    private static void logError(Context context, String event, String message) {
        // The logger needs an initialised SDK, so it is set up first with the application context.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context.getApplicationContext());
        }
        Bundle params = new Bundle();
        // String.valueOf turns a null message into the text null.
        params.putString("message", String.valueOf(message));
        AppEventsLogger.newLogger(context).logEvent(event, params);
    }
}

/*
 * Stateless static helpers that share only one Random, created once for the class; each method
 * otherwise works on its arguments alone.
 */
package editor.free.ephoto.vn.ephoto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Random;

/**
 * Screen, unit, random-number and path helpers.
 */
public class AndroidUtils {

    private static final Random random = new Random();

    /**
     * Returns {width, height} of the activity's display in pixels.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Unwraps context wrappers until an Activity is found; null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Activity is itself a ContextWrapper, so it is tested inside the loop; a base context
            // that is not a wrapper ends the loop with null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int dpToPx(Context context, double dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which rounds to 5, and 1.5 dp
        // at density 2 gives 3.
        return (int) Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A random int from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // nextInt takes an exclusive bound, hence the +1: min 2 and max 5 give 2 + nextInt(4), so
        // 2 to 5. A max below min makes the bound zero or less, and nextInt throws.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * True when the path names an existing file on this device.
     */
    public static boolean isLocalFile(String path) {
        // Returns false for null, for directories and for missing paths.
        return path != null && new File(path).isFile();
    }

    /**
     * The extension of the url's last path segment, without the dot; "" when it has none.
     */
    public static String getFileExtension(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    /**
     * Ads are skipped on test-lab devices (the "firebase.test.lab" system setting is "true"), so
     * automated runs there make no ad requests.
     */
    public static boolean shouldSkipAds(Context context) {
        return "true".equals(Settings.System.getString(context.getContentResolver(), "firebase.test.lab"));
    }
}

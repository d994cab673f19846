/*
 * isUri reads only the parsed scheme. A plain path has none and an http url has another scheme, so
 * both give false, as null does.
 */
package editor.free.ephoto.vn.ephoto.utils;

import android.net.Uri;

/**
 * Tells content, file and resource uris apart from plain paths and web urls.
 */
public class UriUtils {

    public static boolean isUri(String value) {
        if (value == null) {
            return false;
        }
        String scheme = Uri.parse(value).getScheme();
        return "content".equals(scheme) || "file".equals(scheme) || "android.resource".equals(scheme);
    }
}

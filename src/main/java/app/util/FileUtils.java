/*
 * Tells from a path's suffix whether it names a GIF, giving false for a null path.
 */
package app.util;

/**
 * File-name checks.
 */
public class FileUtils {

    /**
     * True when the path ends in ".gif", in any letter case.
     */
    public static boolean isGifFile(String path) {
        return path != null && path.toLowerCase().endsWith(".gif");
    }
}

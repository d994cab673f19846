/*
 * LoadStickerProcess names three sticker-loading stages; NotificationType.defaultType is a static
 * int that starts at 1 and is not final.
 */
package editor.free.ephoto.vn.ephoto.utils;

/**
 * Holds the app's constant types.
 */
public class Constant {

    public enum LoadStickerProcess {
        LOADING,
        STICKER_ITEM_FINISHED,
        STICKER_CAT_FINISHED;
    }

    public static final class NotificationType {
        public static int defaultType = 1;
    }
}

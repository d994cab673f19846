package editor.free.ephoto.vn.ephoto.utils;

/**
 * Sticker loading states: loading, item finished, category finished.
 */
public enum Constant$LoadStickerProcess {
    LOADING,
    STICKER_ITEM_FINISHED,
    STICKER_CAT_FINISHED;
}

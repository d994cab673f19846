package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * The sticker packs tile of the category list.
 */
public class StickerCategoryManagerItem extends CategoryItem {
}

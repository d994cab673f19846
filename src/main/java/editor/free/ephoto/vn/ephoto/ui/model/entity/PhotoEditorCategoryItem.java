package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * The photo editor tile of the category list.
 */
public class PhotoEditorCategoryItem extends CategoryItem {
}

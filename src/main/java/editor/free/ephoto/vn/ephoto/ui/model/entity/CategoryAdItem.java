/*
 * An empty CategoryItem that is told apart only by its class; every inherited field stays null.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * The native ad tile of the category list; it takes a full row.
 */
public class CategoryAdItem extends CategoryItem {

    public static CategoryAdItem instanceAdCategoryBigFB() {
        return new CategoryAdItem();
    }
}

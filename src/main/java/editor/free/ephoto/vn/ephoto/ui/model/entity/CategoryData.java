/*
 * Gson wrapper for the category reply; a missing key leaves the array null.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

public class CategoryData {
    private CategoryItem[] category_list;

    public CategoryItem[] getCategory_list() {
        return category_list;
    }
}

/*
 * Builds a side-menu list in which a fixed block of leading rows (a header, home, tool, about and
 * sticker rows, then a pro row and/or a banner) comes before one row per CategoryItem.
 * getItemViewType maps each position to a view-type code, and createHolder builds the matching
 * widget for that code. bindHolder fills only the category rows, shifting the position back by
 * headerCount to index into the list. The constructor chooses between 7 leading rows with a pro
 * row and 6 without, based on MainApplication.isPremium().
 */
package editor.free.ephoto.vn.ephoto.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.ui.widget.EphotoMenuHeader;
import editor.free.ephoto.vn.ephoto.ui.widget.MenuAboutEditorItemView;
import editor.free.ephoto.vn.ephoto.ui.widget.MenuHomeItemView;
import editor.free.ephoto.vn.ephoto.ui.widget.MenuItemView;
import editor.free.ephoto.vn.ephoto.ui.widget.MenuProVersionItemView;
import editor.free.ephoto.vn.ephoto.ui.widget.MenuStickerManagerItemView;
import editor.free.ephoto.vn.ephoto.ui.widget.MenuToolEditorItemView;

import java.util.ArrayList;

public class ListMenuIAdapter extends RecyclerView.Adapter<ListMenuIAdapter.MenuHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in createHolder; they only need to
     * be distinct from one another.
     */
    final private static int TYPE_HEADER = 4;
    final private static int TYPE_HOME = 1;
    final private static int TYPE_ITEM = 3;
    final private static int TYPE_BANNER = 2;
    final private static int TYPE_TOOL = 5;
    final private static int TYPE_ABOUT = 6;
    final private static int TYPE_PRO = 9;
    final private static int TYPE_STICKER = 10;

    private ArrayList<CategoryItem> items;
    /**
     * Number of fixed rows before the first category row. The field is static, so it is shared by
     * every instance, and each constructor call overwrites it.
     */
    private static int headerCount = 7;
    /**
     * When true, position 5 is the pro row and the banner moves to position 6.
     */
    private boolean showProItem = false;

    public ListMenuIAdapter(Context context, ArrayList<CategoryItem> items) {
        this.items = items;
        // A null list becomes an empty one, so getItemCount returns just headerCount and
        // bindHolder never reads a null list.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // For premium users there are 6 fixed rows: header, home, tool, about, sticker and banner.
        // Otherwise the pro row takes position 5, which pushes the banner to 6 and gives 7 fixed
        // rows.
        if(MainApplication.isPremium()){
            headerCount = 6;
            showProItem = false;
        } else {
            headerCount = 7;
            showProItem = true;
        }
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Any code not matched here, TYPE_ITEM included, falls through to a MenuItemView. The banner
     * is the only row inflated from an XML layout; every other row is built as a widget directly.
     */
    public MenuHolder createHolder(ViewGroup parent, int viewType) {
        MenuHolder holder;
        if (viewType == TYPE_HOME) {
            MenuHomeItemView view = new MenuHomeItemView(parent.getContext());
            holder = new MenuHolder(view);
        } else if (viewType == TYPE_TOOL) {
            MenuToolEditorItemView view = new MenuToolEditorItemView(parent.getContext());
            holder = new MenuHolder(view);
        } else if (viewType == TYPE_ABOUT) {
            MenuAboutEditorItemView view = new MenuAboutEditorItemView(parent.getContext());
            holder = new MenuHolder(view);
        }  else if (viewType == TYPE_STICKER) {
            MenuStickerManagerItemView view = new MenuStickerManagerItemView(parent.getContext());
            holder = new MenuHolder(view);
        } else if (viewType == TYPE_PRO) {
            MenuProVersionItemView view = new MenuProVersionItemView(parent.getContext());
            holder = new MenuHolder(view);
        } else if (viewType == TYPE_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_banner_item, parent, false);
            holder = new MenuHolder(view);
        } else if (viewType == TYPE_HEADER) {
            EphotoMenuHeader view = new EphotoMenuHeader(parent.getContext());
            holder = new MenuHolder(view);
        } else {
            MenuItemView view = new MenuItemView(parent.getContext());
            holder = new MenuHolder(view);
        }
        return holder;
    }

    /**
     * Only category rows receive data; the fixed rows show whatever their widgets set up
     * themselves. Example: a non-premium user at position 7 gets items.get(7 - 7) = items.get(0),
     * while a premium user at position 6 gets items.get(6 - 6) = items.get(0).
     */
    public void bindHolder(final MenuHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            CategoryItem categoryItem = items.get(position - headerCount);
            ((MenuItemView) holder.getView()).setCategoryItem(categoryItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = TYPE_HEADER;
        } else if(position == 1) {
            type = TYPE_HOME;
        } else if (position == 2) {
            type = TYPE_TOOL;
        } else if (position == 3) {
            type = TYPE_ABOUT;
        }  else if (position == 4) {
            type = TYPE_STICKER;
        } else if (position == 5) {
            // Premium: the banner sits at position 5 and category rows start at position 6.
            if(!showProItem) {
                type = TYPE_BANNER;
            } else {
                type = TYPE_PRO;
            }
        } else if (position == 6) {
            // Premium: position 6 is already the first category row. Non-premium: it is the banner
            // that follows the pro row.
            if(!showProItem) {
                type = TYPE_ITEM;
            } else {
                type = TYPE_BANNER;
            }
        } else {
            type = TYPE_ITEM;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Fixed rows plus one row per category. Example: a non-premium user with 5 categories gets
        // 7 + 5 = 12 rows.
        return headerCount + items.size();
    }

    /**
     * Keeps the row view so bindHolder can cast it back to MenuItemView.
     */
    public class MenuHolder extends RecyclerView.ViewHolder {

        private View view;

        public MenuHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }

        public View getView() {
            return view;
        }
    }
}

/*
 * Lists sticker categories, with each row's view type taken from StickerCatItem.getType(). Type 2
 * becomes a small native ad widget whose ad loads when the row is created; every other type
 * becomes a StickerItemWidget. Binding fills type 0 rows with their category and marks them
 * selected when their id is in selectedCatIds. setSelectedCatIds swaps that id list and redraws
 * every row.
 */
package editor.free.ephoto.vn.ephoto.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import editor.free.ephoto.vn.ephoto.ui.model.entity.StickerCatItem;
import editor.free.ephoto.vn.ephoto.ui.widget.AdNativeSmallWidget;
import editor.free.ephoto.vn.ephoto.ui.widget.StickerItemWidget;

import java.util.ArrayList;

public class ListStickerAdapter extends RecyclerView.Adapter<ListStickerAdapter.CategoryHolder> {

    private final String tag = ListStickerAdapter.class.getSimpleName();
    /**
     * Kept by reference, so changes made to these lists by their owner show up on the next bind.
     */
    private ArrayList<StickerCatItem> catItems;
    private ArrayList<String> selectedCatIds;

    /**
     * Null arguments are replaced by empty lists, so getItemCount returns 0 and the contains check
     * in bindHolder has a list to read.
     */
    public ListStickerAdapter(ArrayList<StickerCatItem> items, ArrayList<String> selectedCatIds) {
        catItems = items;
        this.selectedCatIds = selectedCatIds;
        if(this.selectedCatIds == null) {
            this.selectedCatIds = new ArrayList<>();
        }
        if(catItems == null) {
            catItems = new ArrayList<>();
        }
    }

    /**
     * Replaces the id list and rebinds every row through notifyDataSetChanged, so selection marks
     * are recomputed for all rows.
     */
    public void setSelectedCatIds(ArrayList<String> selectedCatIds) {
        this.selectedCatIds = selectedCatIds;
        notifyDataSetChanged();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        bindHolder(holder, position);
    }

    public CategoryHolder createHolder(ViewGroup parent, int viewType) {
        CategoryHolder holder;
        // Code 2 is the ad row. loadAd runs once, when the holder is created, and not again on
        // each bind.
        if (viewType == 2) {
            AdNativeSmallWidget view = new AdNativeSmallWidget(parent.getContext());
            view.loadAd();
            holder = new CategoryHolder(view);
        } else {
            StickerItemWidget view = new StickerItemWidget(parent.getContext());
            holder = new CategoryHolder(view);
        }
        return holder;
    }

    public void bindHolder(CategoryHolder holder, int position) {
        int type = getItemViewType(position);
        // Only type 0 rows that hold a category are filled with it and its selected state. Other
        // rows, null entries included, are left as created.
        StickerCatItem item = catItems.get(position);
        if (type == 0 && item != null) {
            String catId = item.getCatId();
            ((StickerItemWidget) holder.getView()).setStickerCatItem(item);
            ((StickerItemWidget) holder.getView()).setCatSelected(selectedCatIds.contains(catId));
        }
    }

    @Override
    public int getItemViewType(int position) {
        StickerCatItem eItem = catItems.get(position);
        if(eItem == null) {
            return 0;
        }
        return eItem.getType();
    }

    @Override
    public int getItemCount() {
        return catItems.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {

        private View view;

        public CategoryHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }

        public View getView() {
            return view;
        }
    }
}

/*
 * Shows a grid or list of sticker images, one StickerImageView per StickerItem, all of a single
 * view type. On each bind, Glide loads the item's sticker URL into the row's image view.
 */
package editor.free.ephoto.vn.ephoto.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import editor.free.ephoto.vn.ephoto.ui.model.entity.StickerItem;
import editor.free.ephoto.vn.ephoto.ui.widget.StickerImageView;

import java.util.ArrayList;

public class ListStickerItemAdapter extends RecyclerView.Adapter<ListStickerItemAdapter.CategoryHolder> {

    private final String tag = ListStickerItemAdapter.class.getSimpleName();
    private ArrayList<StickerItem> items;

    /**
     * The list is kept by reference and must not be null, because getItemCount reads its size.
     */
    public ListStickerItemAdapter(ArrayList<StickerItem> items) {
        this.items = items;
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
        StickerImageView view = new StickerImageView(parent.getContext());
        holder = new CategoryHolder(view);
        return holder;
    }

    public void bindHolder(CategoryHolder holder, int position) {
        StickerImageView view = (StickerImageView) holder.view;
        StickerItem item = items.get(position);
        // Glide loads the image asynchronously. When a recycled view is targeted again, the new
        // request replaces the one already running on that view.
        Glide.with(view.getContext()).load(item.getStickerUrl()).into(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * bindHolder reads the private view field directly; this works because the holder is an inner
     * class of the adapter.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {

        private View view;

        public CategoryHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }
}

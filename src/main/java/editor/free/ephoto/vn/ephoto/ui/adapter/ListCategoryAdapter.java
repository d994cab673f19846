/*
 * Turns a list of CategoryItem into grid tiles. getItemViewType sorts each entry by its class,
 * onCreateViewHolder builds an ad widget or inflates the tile layout, and onBindViewHolder fills a
 * tile and wires its tap to the matching screen. The list is kept by reference rather than copied.
 * Null entries fall into the category type and are drawn as placeholders.
 */
package editor.free.ephoto.vn.ephoto.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.florent37.fiftyshadesof.GreyDrawable;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.activity.GalleryPhotoActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.ListEffectActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.ListStickerActivity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryAdItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.PhotoEditorCategoryItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.StickerCategoryManagerItem;
import editor.free.ephoto.vn.ephoto.ui.widget.AdNativeSmallWidget;
import editor.free.ephoto.vn.ephoto.ui.widget.HeaderImageView;
import editor.free.ephoto.vn.ephoto.utils.UriUtils;

import java.util.ArrayList;

/**
 * Category grid. A CategoryAdItem is view type 2, a native ad row the grids span over both
 * columns; every other entry is a tile: a category opens its effects, the photo editor tile the
 * editor tool and the sticker tile the sticker packs. A null entry is a loading placeholder tile.
 */
public class ListCategoryAdapter extends RecyclerView.Adapter<ListCategoryAdapter.CategoryHolder> {

    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_EDITOR = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_STICKER = 3;

    private final ArrayList<CategoryItem> items;

    public ListCategoryAdapter(ArrayList<CategoryItem> items) {
        // A null list becomes an empty one, so the grid starts with no tiles instead of failing in
        // getItemCount.
        this.items = items != null ? items : new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        CategoryItem item = items.get(position);
        // instanceof is false for null, so a placeholder entry falls through every test to
        // TYPE_CATEGORY; the ad test comes first.
        if (item instanceof CategoryAdItem) {
            return TYPE_AD;
        } else if (item instanceof PhotoEditorCategoryItem) {
            return TYPE_EDITOR;
        } else if (item instanceof StickerCategoryManagerItem) {
            return TYPE_STICKER;
        }
        return TYPE_CATEGORY;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_AD) {
            AdNativeSmallWidget adView = new AdNativeSmallWidget(parent.getContext());
            adView.loadAd();
            view = adView;
            // Only the ad row gets full width set in code; tiles take their sizes from the
            // inflated layout.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_category_item, parent, false);
        }
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        final CategoryItem item = items.get(position);
        int type = getItemViewType(position);
        if (type == TYPE_AD) {
            // An ad view has no categoryImage or categoryName, so those holder fields are null for
            // it; returning here keeps bind from touching them.
            return;
        }
        final Context context = holder.itemView.getContext();
        if (item == null) {
            // Placeholder: an empty tile on a pulsing grey background, not clickable.
            holder.image.setImageResource(0);
            holder.name.setText("");
            GreyDrawable drawable = new GreyDrawable();
            holder.itemView.setBackground(drawable);
            drawable.start(holder.itemView, true);
            // Clearing the listener stops a recycled tile from still opening the screen of the
            // entry it showed before.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Holders are reused, so a placeholder's grey background is removed before a real tile is
        // drawn in the same holder.
        holder.itemView.setBackground(null);
        if (type == TYPE_EDITOR) {
            holder.image.setImageResource(R.drawable.grids_tile_editor);
            holder.name.setText(R.string.category_photo_editor);
            holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, GalleryPhotoActivity.class)));
        } else if (type == TYPE_STICKER) {
            holder.image.setImageResource(R.drawable.grids_tile_sticker);
            holder.name.setText(R.string.category_sticker_packs);
            holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, ListStickerActivity.class)));
        } else {
            // The empty image is set first, so a recycled tile never shows the previous picture
            // while Glide loads, and it stays when the entry has no image.
            holder.image.setImageResource(R.drawable.grids_image_empty);
            // A string that UriUtils recognises as a URI loads through Uri.parse; any other
            // non-null string goes to Glide unchanged.
            if (UriUtils.isUri(item.getImage())) {
                Glide.with(context).load(Uri.parse(item.getImage())).centerCrop().into(holder.image);
            } else if (item.getImage() != null) {
                Glide.with(context).load(item.getImage()).centerCrop().into(holder.image);
            }
            holder.name.setText(item.getName());
            // item is final and captured, so the tap opens the entry bound at this moment, not
            // whatever the position later holds.
            holder.itemView.setOnClickListener(v -> ListEffectActivity.start(context, item));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        HeaderImageView image;
        TextView name;

        public CategoryHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.categoryImage);
            name = itemView.findViewById(R.id.categoryName);
        }
    }
}

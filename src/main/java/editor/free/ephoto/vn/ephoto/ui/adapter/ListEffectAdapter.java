/*
 * Feeds an effect grid from one list that grows page by page. addItems appends and announces only
 * the new range, getItemViewType picks ad or effect by class, and onBindViewHolder binds effect
 * cells only. The list passed in is kept and changed in place rather than copied.
 */
package editor.free.ephoto.vn.ephoto.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectAdItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.widget.AdNativeSmallWidget;
import editor.free.ephoto.vn.ephoto.ui.widget.EffectItemView;

import java.util.ArrayList;

/**
 * Effect grid. An EffectAdItem is view type 0, a native ad row the grids span over both columns;
 * every other entry is an EffectItemView cell, and a null entry is its loading placeholder.
 */
public class ListEffectAdapter extends RecyclerView.Adapter<ListEffectAdapter.EffectHolder> {

    public static final int TYPE_AD = 0;
    public static final int TYPE_EFFECT = 1;

    private final ArrayList<EffectItem> items;

    public ListEffectAdapter(ArrayList<EffectItem> items) {
        // A null list becomes an empty one, so addItems can append to it.
        this.items = items != null ? items : new ArrayList<>();
    }

    /**
     * Appends a page after the entries already shown.
     */
    public void addItems(ArrayList<EffectItem> list) {
        // There is no header row here, so new entries start at the old size. Example: with 10
        // shown, a page of 6 takes positions 10 to 15.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder is not an EffectAdItem, so it becomes an effect cell and bindItem
        // receives null.
        return items.get(position) instanceof EffectAdItem ? TYPE_AD : TYPE_EFFECT;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_AD) {
            AdNativeSmallWidget adView = new AdNativeSmallWidget(parent.getContext());
            // Loaded once per holder, so a recycled ad row keeps its ad.
            adView.loadAd();
            view = adView;
        } else {
            view = new EffectItemView(parent.getContext());
        }
        // Both kinds of view are made in code, so width and height are set here: full width,
        // wrapping height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EffectHolder(view);
    }

    @Override
    public void onBindViewHolder(EffectHolder holder, int position) {
        // Ad rows are never bound; their ad was requested when the holder was created.
        if (holder.getItemViewType() == TYPE_EFFECT) {
            ((EffectItemView) holder.itemView).bindItem(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class EffectHolder extends RecyclerView.ViewHolder {
        public EffectHolder(View itemView) {
            super(itemView);
        }
    }
}

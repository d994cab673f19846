/*
 * Lays out the effect detail screen as one list. Position 0 is always the inputs row, bound to the
 * EffectDetail given at construction, and positions 1 and up map to items at position minus one.
 * getItemViewType works out the row kind from that offset, and onCreateViewHolder builds the
 * matching widget in code. getSpanSize lets a GridLayoutManager span lookup give one column only
 * to effect cells.
 */
package editor.free.ephoto.vn.ephoto.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectAdItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectDetail;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.widget.AdNativeSmallWidget;
import editor.free.ephoto.vn.ephoto.ui.widget.EffectItemView;
import editor.free.ephoto.vn.ephoto.ui.widget.ImageHorizontalListWidget;

import java.util.ArrayList;

/**
 * The effect detail list: row 0 is the inputs row (ImageHorizontalListWidget) of the effect, then
 * the related effects as EffectItemView cells, with native ad rows (EffectAdItem) among them. The
 * inputs row and the ad rows take a full row of the grid.
 */
public class EffectDetailAdapter extends RecyclerView.Adapter<EffectDetailAdapter.CategoryHolder> {

    public static final int TYPE_AD = 0;
    public static final int TYPE_EFFECT = 1;
    public static final int TYPE_INPUTS = 2;

    private final Context context;
    private final EffectDetail effectDetail;
    /**
     * Holds only related effects and ad rows; the inputs row is not stored here, which is why
     * every index into this list is shifted by one.
     */
    private final ArrayList<EffectItem> items = new ArrayList<>();

    public EffectDetailAdapter(Context context, EffectDetail effectDetail) {
        this.context = context;
        this.effectDetail = effectDetail;
    }

    /**
     * Appends related effects (and ad rows) after the rows already shown.
     */
    public void addItems(ArrayList<EffectItem> list) {
        // getItemCount already counts the inputs row. Example: with 4 items stored, the count is
        // 5, so the first new item lands at adapter position 5.
        int start = getItemCount();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public int getSpanSize(int position, GridLayoutManager layoutManager) {
        // Example with 3 spans: position 0 and ad rows return 3 and fill a whole row, while effect
        // cells return 1 and sit three to a row.
        return getItemViewType(position) == TYPE_EFFECT ? 1 : layoutManager.getSpanCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_INPUTS;
        }
        // Example: position 3 reads items index 2.
        return items.get(position - 1) instanceof EffectAdItem ? TYPE_AD : TYPE_EFFECT;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_INPUTS) {
            ImageHorizontalListWidget widget = new ImageHorizontalListWidget(context);
            // The inputs widget receives its effect once, at creation; later binds only reload its
            // images.
            widget.setEffectDetail(effectDetail);
            view = widget;
        } else if (viewType == TYPE_AD) {
            AdNativeSmallWidget adView = new AdNativeSmallWidget(context);
            // The ad is requested when the holder is created, not on bind, so a reused ad row is
            // not asked for another ad.
            adView.loadAd();
            view = adView;
        } else {
            view = new EffectItemView(context);
        }
        // These views are made in code with no layout params from a parent, so full width and
        // wrapping height are set here.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        // Ad rows match neither branch, so nothing is bound to them.
        if (holder.getItemViewType() == TYPE_INPUTS) {
            ((ImageHorizontalListWidget) holder.getView()).reloadImages();
        } else if (holder.getItemViewType() == TYPE_EFFECT) {
            ((EffectItemView) holder.getView()).bindItem(items.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the inputs row, so an empty list still shows one row.
        return items.size() + 1;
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

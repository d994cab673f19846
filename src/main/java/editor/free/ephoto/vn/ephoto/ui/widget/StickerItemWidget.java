/*
 * A vertical row inflates widget_sticker_item and sends taps on both the row and its select label
 * to the same onClick. setStickerCatItem binds the name and gives the horizontal list a fresh
 * ListStickerItemAdapter, and setCatSelected sets the chosen look. onClick adds the pack to
 * PrefUtils or removes it, as catSelected says. When the row sits directly in a RecyclerView with
 * a ListStickerAdapter, onClick then pushes the whole stored id list to that adapter.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListStickerAdapter;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListStickerItemAdapter;
import editor.free.ephoto.vn.ephoto.ui.model.entity.StickerCatItem;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

/**
 * One sticker pack row: its name, whether it is chosen, and its stickers in a horizontal list. A
 * tap adds the pack to the chosen ones in PrefUtils or removes it, then the list's adapter is
 * given the new chosen ids.
 */
public class StickerItemWidget extends LinearLayout implements View.OnClickListener {
    private TextView nameView;
    private TextView selectView;
    private RecyclerView stickerRecycler;
    private StickerCatItem catItem;
    /**
     * Only setCatSelected changes this; onClick reads it but leaves it and the label as they are.
     */
    private boolean catSelected;

    public StickerItemWidget(Context context) {
        this(context, null);
    }

    public StickerItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = getResources().getDimensionPixelSize(R.dimen.sticker_spacing);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.color.sticker_pack_background);
        LayoutInflater.from(context).inflate(R.layout.widget_sticker_item, this);
        nameView = findViewById(R.id.sticker_cat_name);
        selectView = findViewById(R.id.sticker_cat_select);
        stickerRecycler = findViewById(R.id.sticker_cat_stickers);
        // The horizontal LinearLayoutManager makes a pack's stickers scroll sideways inside the
        // vertical list.
        stickerRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setOnClickListener(this);
        selectView.setOnClickListener(this);
    }

    public void setStickerCatItem(StickerCatItem item) {
        this.catItem = item;
        nameView.setText(item.getName());
        // A new adapter is made each time, so a reused row never shows the stickers of the pack it
        // held before.
        stickerRecycler.setAdapter(new ListStickerItemAdapter(item.getStickers()));
    }

    public void setCatSelected(boolean selected) {
        this.catSelected = selected;
        // setSelected also reaches the child views, so state-based drawables in the inflated
        // layout follow the choice.
        setSelected(selected);
        selectView.setText(selected ? R.string.sticker_pack_added : R.string.sticker_pack_add);
        selectView.setBackgroundResource(selected ? R.color.sticker_pack_added : R.color.sticker_pack_add);
    }

    @Override
    public void onClick(View v) {
        // Taps that come before setStickerCatItem are ignored.
        if (catItem == null) return;
        PrefUtils prefUtils = PrefUtils.getInstance(getContext());
        if (catSelected) {
            prefUtils.removeStickerCat(catItem);
        } else {
            prefUtils.addStickerCat(catItem);
        }
        // In any other parent the preference still changes, but no list is told.
        if (getParent() instanceof RecyclerView
                && ((RecyclerView) getParent()).getAdapter() instanceof ListStickerAdapter) {
            ((ListStickerAdapter) ((RecyclerView) getParent()).getAdapter()).setSelectedCatIds(prefUtils.getStickerCatIds());
        }
    }
}

/*
 * The margin is read once from item_margin_non_card when the decoration is made, and it is applied
 * to every item whatever its position.
 */
package editor.free.ephoto.vn.ephoto.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import editor.free.ephoto.vn.ephoto.R;

/**
 * The same margin on every side of each effect cell.
 */
public class MarginDecorationForNonCard extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginDecorationForNonCard(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.item_margin_non_card);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbours add their offsets: with an 8px margin, two cells sit 16px apart and 8px from
        // the list edge.
        outRect.set(margin, margin, margin, margin);
    }
}

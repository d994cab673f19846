/*
 * Shows the favorite effects as a two-column grid. onActivityCreated sets the layout manager and
 * margins once. After that, reloadData, on start and on every pull to refresh, reads the favorites
 * from PrefUtils and shows them in a new ListEffectAdapter.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListEffectAdapter;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.utils.MarginDecorationForNonCard;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

import java.util.ArrayList;

/**
 * Two-column grid of the favorite effects PrefUtils keeps; reloadData builds it again from them.
 */
public class ListFavoriteFragment extends BaseRecyclerFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The decoration is added only once, here; reloadData swaps just the adapter, so
        // decorations do not pile up across reloads.
        mRecyclerView.addItemDecoration(new MarginDecorationForNonCard(getContext()));
        reloadData();
    }

    @Override
    protected void refresh() {
        super.refresh();
        reloadData();
    }

    public void reloadData() {
        // The pager may hand out this page before its view exists; onActivityCreated loads it then.
        if (mRecyclerView == null) return;
        ArrayList<EffectItem> list = PrefUtils.getInstance(getContext()).getFavoriteEffects();
        // Every entry read back is marked as a favorite, so the flag is true on each one whatever
        // value was stored.
        for (EffectItem item : list) {
            item.setFavorite(true);
        }
        mRecyclerView.setAdapter(new ListEffectAdapter(list));
        // Ends the pull animation once the new adapter is in place.
        swipeRefreshLayout.setRefreshing(false);
        setLoading(!list.isEmpty());
    }
}

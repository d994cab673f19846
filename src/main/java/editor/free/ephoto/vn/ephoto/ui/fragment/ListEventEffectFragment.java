/*
 * Pages the event effects into a two-column grid that loads more as the user scrolls, using a
 * single endpoint and no category. loadEvents shows a placeholder for page 1 and runs an RxJava
 * request on the io scheduler, retrying twice; showEvents then builds the adapter from the first
 * result and appends later pages to it. Each time a new adapter is built, a fresh
 * EndlessRecyclerViewScrollListener is attached. refresh removes all scroll listeners and clears
 * the adapter before loading page 1 again.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListEffectAdapter;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectAdItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectData;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListEffect;
import editor.free.ephoto.vn.ephoto.utils.LogUtils;
import editor.free.ephoto.vn.ephoto.utils.MarginDecorationForNonCard;
import editor.free.ephoto.vn.ephoto.utils.helper.EndlessRecyclerViewScrollListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

public class ListEventEffectFragment extends BaseRecyclerFragment {
    private final String TAG = ListEventEffectFragment.class.getSimpleName();

    public static ListEventEffectFragment newInstance() {
        return new ListEventEffectFragment();
    }

    private ListEffectAdapter adapter, placeholderAdapter;
    private GridLayoutManager layoutManager;

    @Override
    protected void refresh() {
        super.refresh();
        // Clearing the adapter makes showEvents build a new one; clearing the scroll listeners
        // keeps the previous listener's page count from asking for later pages alongside the new
        // listener that showEvents will add.
        adapter = null;
        mRecyclerView.setAdapter(null);
        mRecyclerView.clearOnScrollListeners();
        loadEvents("1");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // RecyclerView keeps up to two off-screen item views that can come back without being
        // rebound.
        mRecyclerView.setItemViewCacheSize(2);
        mRecyclerView.addItemDecoration(new MarginDecorationForNonCard(getContext()));
        loadEvents("1");
    }

    private void loadEvents(String pageNum) {
        if (pageNum.equals("1")) showPlaceholder();
        AppClient.getClient(getContext()).create(GetListEffect.class)
                .getListEventEffect(pageNum)
                .subscribeOn(Schedulers.io())
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (paused) return;
                    swipeRefreshLayout.setRefreshing(false);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showEvents(data);
                        }
                    });
                }, throwable -> {
                    if (paused) return;
                    swipeRefreshLayout.setRefreshing(false);
                    Throwable t = new Throwable(TAG + " " + throwable.getMessage());
                    t.setStackTrace(throwable.getStackTrace());
                    Crashlytics.logException(t);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "Something went wrong !! " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                });
    }

    private void showPlaceholder() {
        ArrayList<EffectItem> list = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            list.add(null);
        placeholderAdapter = new ListEffectAdapter(list);
        mRecyclerView.setAdapter(placeholderAdapter);
        setLoading(true);
    }

    private void showEvents(EffectData data) {
        if (data == null) return;
        EffectItem[] items = data.getEffect_list();
        if (items == null) items = new EffectItem[0];
        ArrayList<EffectItem> listItems = new ArrayList<>(Arrays.asList(items));
        // Every non-premium page with ten or more items gets an ad at index 10; a page of 15 is
        // appended as 16 entries, while a page of 9 gets none.
        if (!MainApplication.isPremium() && listItems.size() >= 10) {
            listItems.add(10, EffectAdItem.instanceAdMediumFB());
        }
        if (adapter != null) {
            adapter.addItems(listItems);
        } else {
            adapter = new ListEffectAdapter(listItems);
            // Installed once, when the first adapter is built; it reads the adapter field on each
            // call, so it follows later adapters and returns 1 while that field is null.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only view type 0 spans the full row
                    if (adapter == null || adapter.getItemViewType(position) != 0)
                        return 1;
                    return layoutManager.getSpanCount();
                }
            });
            mRecyclerView.setAdapter(adapter);
            // The listener is only created along with a real adapter, so the placeholder cannot
            // trigger load-more; its page number becomes the string passed to loadEvents.
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    LogUtils.log(TAG, "loadMore: " + page);
                    loadEvents(page + "");
                }
            });
        }
        setLoading(true);
    }

    /**
     * This fragment reads no arguments, which matches newInstance setting none.
     */
    @Override
    protected void initData() {

    }
}

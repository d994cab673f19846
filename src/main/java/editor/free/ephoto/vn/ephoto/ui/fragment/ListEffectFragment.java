/*
 * Pages the effects of one category into a two-column grid that loads more as the user scrolls.
 * initData reads the category; onActivityCreated builds the grid and a scroll listener, then
 * requests page "1". loadPage picks one of two endpoints; both run as RxJava pipelines on the io
 * scheduler, retry twice, and deliver to showEffects on the main thread. Page 1 first swaps in a
 * placeholder adapter. showEffects builds the real adapter from the first result and appends to it
 * for later pages. refresh drops the adapter, resets the listener and starts again from page 1.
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
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectAdItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectData;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListEffect;
import editor.free.ephoto.vn.ephoto.utils.MarginDecorationForNonCard;
import editor.free.ephoto.vn.ephoto.utils.helper.EndlessRecyclerViewScrollListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

public class ListEffectFragment extends BaseRecyclerFragment {
    private final String TAG = ListEffectFragment.class.getSimpleName();

    /**
     * Set in initData and attached to every loaded item; it stays null if the arguments do not
     * hold it.
     */
    private CategoryItem category;
    private String categoryId;
    /**
     * A null adapter tells showEffects to build a new list instead of appending;
     * placeholderAdapter is only shown while page 1 is loading.
     */
    private ListEffectAdapter adapter, placeholderAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private GridLayoutManager layoutManager;

    @Override
    protected void initData() {
        // Any exception here is swallowed, leaving category and categoryId null; the requests then
        // send categoryId + "", which becomes the text "null".
        try {
            category = getArguments().getParcelable("data");
            this.categoryId = category.getId();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        // The listener is reset and the adapter cleared together, so the next result starts a new
        // list at page 1 rather than being added to the old one.
        scrollListener.resetState();
        adapter = null;
        mRecyclerView.setAdapter(null);
        loadPage("1");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        layoutManager = new GridLayoutManager(getContext(), 2);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Page numbers from the listener are passed as strings; only "1" brings up the
                // placeholder.
                loadPage(String.valueOf(page));
            }

        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new MarginDecorationForNonCard(getContext()));
        loadPage("1");
    }

    private void loadEffects(String pageNum) {
        AppClient.getClient(getContext()).create(GetListEffect.class)
                .getListEffects(categoryId + "", pageNum)
                .subscribeOn(Schedulers.io())
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (paused) return;
                    swipeRefreshLayout.setRefreshing(false);
                    // The handlers already run on the main thread because of observeOn, so
                    // runOnUiThread runs showEffects straight away.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showEffects(data);
                        }
                    });
                }, throwable -> {
                    if (paused) return;
                    swipeRefreshLayout.setRefreshing(false);
                    // The error is rewrapped with TAG in front and the original stack trace copied
                    // across, so the Crashlytics report names this fragment while keeping the
                    // original frames.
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

    private void loadOtherAppsEffects(String pageNum) {
        AppClient.getClient(getContext()).create(GetListEffect.class)
                .getListEffectOtherApps(categoryId + "", pageNum)
                .subscribeOn(Schedulers.io())
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (paused) return;
                    swipeRefreshLayout.setRefreshing(false);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showEffects(data);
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

    private void loadPage(String pageNum) {
        if (pageNum.equals("1")) showPlaceholder();
        // When the context is null, the else branch is taken and the other-apps endpoint is used.
        if (getContext() != null && MainApplication.isMainApp(getContext()))
            loadEffects(pageNum);
        else
            loadOtherAppsEffects(pageNum);
    }

    private void showPlaceholder() {
        ArrayList<EffectItem> list = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            list.add(null);

        placeholderAdapter = new ListEffectAdapter(list);
        mRecyclerView.setAdapter(placeholderAdapter);
        setLoading(true);
    }

    private void showEffects(EffectData data) {
        if (data == null) return;
        EffectItem[] items = data.getEffect_list();
        // A missing effect list is treated as an empty page, so the adapter logic below still
        // runs.
        if (items == null) items = new EffectItem[0];
        ArrayList<EffectItem> listItems = new ArrayList<>(Arrays.asList(items));
        for (int i = 0, l = listItems.size(); i < l; i++)
            listItems.get(i).setCategoryItem(category);
        // With showAdOnFirstPage, any page of ten or more items gets an ad at index 10; 12 items
        // become 13, and exactly 10 items get the ad added at the end. Otherwise, a page gets an
        // ad only if the adapter already holds at least 20 items and the page has more than 10, so
        // the first page never gets one this way.
        if (!MainApplication.isPremium()) {
            if (MainApplication.showAdOnFirstPage) {
                if (listItems.size() >= 10)
                    listItems.add(10, EffectAdItem.instanceAdMediumFB());
            } else {
                if (adapter != null && adapter.getItemCount() >= 20) {
                    if (listItems.size() > 10)
                        listItems.add(10, EffectAdItem.instanceAdMediumFB());
                }
            }
        }
        if (adapter != null) {
            adapter.addItems(listItems);
        } else {
            adapter = new ListEffectAdapter(listItems);
            // The lookup reads the adapter field each time it is called, so after a refresh it
            // follows the new adapter and returns 1 while that field is null.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter == null) return 1;
                    // Only view type 0 spans the full row
                    if (adapter.getItemViewType(position) != 0)
                        return 1;
                    return layoutManager.getSpanCount();
                }
            });
            mRecyclerView.setAdapter(adapter);
            // The scroll listener is attached only once real items are shown, so scrolling over
            // the placeholder cannot request page 2.
            mRecyclerView.addOnScrollListener(scrollListener);
        }
        setLoading(true);
    }
}

/*
 * Shows the newest effects in a two-column grid that loads more pages as the user scrolls.
 * loadPage is the single entry point: onActivityCreated and refresh call it for page 1, and the
 * scroll listener calls it for later pages. Page 1 first swaps in a placeholder adapter. Each
 * request runs off the main thread and ends in onEffectsLoaded or onLoadFailed. The shared adapter
 * field decides what a response does: while it is null, the response builds a new adapter, span
 * rule and scroll hookup, and once it is set, later pages are appended to it.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListEffectAdapter;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectAdItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectData;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListEffect;
import editor.free.ephoto.vn.ephoto.utils.MarginDecorationForNonCard;
import editor.free.ephoto.vn.ephoto.utils.helper.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ListNewEffectFragment extends BaseRecyclerFragment {

    public static ListNewEffectFragment newInstance() {
        return new ListNewEffectFragment();
    }

    private final String tag = ListNewEffectFragment.class.getSimpleName();
    GridLayoutManager layoutManager;
    /**
     * Holds the five empty cells shown while page 1 loads; it stays on screen until a real adapter
     * replaces it.
     */
    private ListEffectAdapter placeholderAdapter;
    /**
     * Null means no real list exists yet, so the next successful response builds a fresh adapter
     * instead of appending.
     */
    ListEffectAdapter adapter;
    EndlessRecyclerViewScrollListener scrollListener;

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_fragment;
    }

    @Override
    protected final void initViews(android.view.View view) {
        super.initViews(view);
    }

    @Override
    protected final void refresh() {
        super.refresh();
        // Resetting the listener and dropping the adapter makes the reload start again at page 1
        // and replace, rather than extend, the old list.
        scrollListener.resetState();
        adapter = null;
        loadPage("1");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        layoutManager = new GridLayoutManager(getContext(),2);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public final void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's page number is passed through as a string; only "1" brings up the
                // placeholders.
                loadPage(String.valueOf(page));
            }
        };
        // The two-column manager is set before the first load so that the placeholders already lay
        // out in the grid.
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new MarginDecorationForNonCard(getContext()));
        loadPage("1");

    }

    private void loadPage(String page) {
        if (page.equals("1")) {
            // Empty placeholder cells shown while the first page loads
            ArrayList<EffectItem> cat_item = new ArrayList<>();
            for (int j = 0; j < 5; j++) {
                cat_item.add(null);
            }
            placeholderAdapter = new ListEffectAdapter(cat_item);
            mRecyclerView.setAdapter(placeholderAdapter);
            setLoading(true);
        }
        // The request runs on a new thread, and its result or error is delivered on the main
        // thread to onEffectsLoaded or onLoadFailed.
        AppClient.getClient(getContext())
                .create(GetListEffect.class)
                .listNewEffect("", page)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> onEffectsLoaded(data)
                        , (throwable)-> onLoadFailed());
    }

    final void onEffectsLoaded(EffectData data) {
        // Responses that arrive while the fragment is paused or gone are ignored.
        if (!paused) {
            swipeRefreshLayout.setRefreshing(false);
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // A null body skips everything below, so the list stays as it was; a null
                    // effect list is treated as empty and appends nothing.
                    if (data != null) {
                        EffectItem[] effect_list = data.getEffect_list();
                        if (effect_list == null) {
                            effect_list = new EffectItem[]{};
                        }
                        ArrayList list = new ArrayList<>(Arrays.asList(effect_list));
                        // Insert an ad at position 10 of the page
                        if(!MainApplication.isPremium()){
                            // Premium users get no ad. With showAdOnFirstPage, any page of 10 or
                            // more items gets one at index 10: 12 items become 13 with the ad
                            // between the 10th and 11th, exactly 10 puts it last, and 9 get none.
                            // Otherwise the first page never gets an ad, since adapter is still
                            // null, and a later page needs more than 10 items plus an adapter
                            // already holding at least 20.
                            if(MainApplication.showAdOnFirstPage){
                                if(list.size() >= 10) {
                                    list.add(10, EffectAdItem.instanceAdMediumFB());
                                }
                            }else {
                                if(adapter!= null && adapter.getItemCount() >= 20 && list.size() > 10) {
                                    list.add(10, EffectAdItem.instanceAdMediumFB());
                                }
                            }
                        }
                        if(adapter != null) {
                            adapter.addItems(list);
                        } else {
                            adapter = new ListEffectAdapter(list);
                            // An item whose view type is 0 fills a whole row (span count 2); every
                            // other item fills one of the two columns.
                            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public final int getSpanSize(int position) {
                                    int type = 1;
                                    if (adapter!= null) {
                                        switch (adapter.getItemViewType(position)) {
                                            case 0:
                                                return layoutManager.getSpanCount();

                                        }
                                    }
                                    return type;
                                }
                            });
                            mRecyclerView.setAdapter(adapter);
                            // Load-more starts only once the first real page is shown, so
                            // scrolling the placeholders requests nothing.
                            mRecyclerView.addOnScrollListener(scrollListener);
                        }
                        setLoading(true);
                    }
                }
            });
        }
    }

    /**
     * On failure the refresh spinner stops and a toast is shown; if page 1 failed, the placeholder
     * cells stay on screen.
     */
    final void onLoadFailed () {
        if (!paused) {
            swipeRefreshLayout.setRefreshing(false);
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getContext(), "Something went wrong !!", Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }
}

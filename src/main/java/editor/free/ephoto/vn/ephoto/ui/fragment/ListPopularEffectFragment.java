/*
 * Shows popular effects in a two-column grid that loads further pages on scroll, using a Retrofit
 * callback instead of a reactive stream. loadPage serves page 1 from onActivityCreated and
 * refresh, and later pages from the scroll listener. Page 1 first puts up placeholder cells. The
 * callback's onResponse either builds the real adapter, span rule and scroll hookup, or appends to
 * the existing adapter, depending on whether the shared adapter field is null. onFailure only
 * stops the spinner and shows a toast.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListPopularEffectFragment extends BaseRecyclerFragment {

    public static ListPopularEffectFragment newInstance() {
        return new ListPopularEffectFragment();
    }

    private final String tag = ListPopularEffectFragment.class.getSimpleName();
    /**
     * Holds the five empty cells shown while page 1 loads; replaced once the first real page
     * arrives.
     */
    private ListEffectAdapter placeholderAdapter;
    /**
     * Null means no real list yet: the next response with a body creates a fresh adapter instead
     * of appending.
     */
    ListEffectAdapter adapter;
    EndlessRecyclerViewScrollListener scrollListener;
    GridLayoutManager layoutManager;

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
        // Resetting the listener and clearing the adapter makes the reload restart at page 1 and
        // replace the old list rather than grow it.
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
                // The listener's page number is sent as a string; only "1" triggers the
                // placeholders.
                loadPage(String.valueOf(page));
            }
        };
        // The manager is attached before the first load so that the placeholders already sit in
        // two columns.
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
        // enqueue sends the request asynchronously; each call gets its own callback, so responses
        // for different pages are handled independently and in arrival order.
        AppClient.getClient(getContext())
                .create(GetListEffect.class)
                .getListPopularEffect(page)
                .enqueue(new Callback<EffectData>() {
                    @Override
                    public final void onResponse(Call<EffectData> call, Response<EffectData> response) {
                        // A late response while the fragment is paused or gone touches no views.
                        if (!paused) {
                            swipeRefreshLayout.setRefreshing(false);
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    // Retrofit gives a null body for non-2xx HTTP replies, which
                                    // reach onResponse rather than onFailure; such a reply stops
                                    // the spinner and leaves the list unchanged.
                                    EffectData data = response.body();
                                    if (data != null) {
                                        EffectItem[] effect_list = data.getEffect_list();
                                        // A missing effect list counts as empty: nothing is
                                        // appended, but a first response still replaces the
                                        // placeholders with an empty adapter.
                                        if (effect_list == null) {
                                            effect_list = new EffectItem[]{};
                                        }
                                        ArrayList list = new ArrayList<>(Arrays.asList(effect_list));
                                        // Insert an ad at position 10 of the page
                                        if (!MainApplication.isPremium()) {
                                            // Premium users see no ad. With showAdOnFirstPage, a
                                            // page of 10 or more items gets one at index 10, so 15
                                            // items become 16, exactly 10 puts the ad last, and 9
                                            // get none. Otherwise the ad needs an adapter already
                                            // holding at least 20 items and a page of more than
                                            // 10, which rules out the first page.
                                            if (MainApplication.showAdOnFirstPage) {
                                                if (list.size() >= 10) {
                                                    list.add(10, EffectAdItem.instanceAdMediumFB());
                                                }
                                            } else {
                                                if (adapter != null && adapter.getItemCount() >= 20 && list.size() > 10) {
                                                    list.add(10, EffectAdItem.instanceAdMediumFB());
                                                }
                                            }
                                        }
                                        if (adapter != null) {
                                            adapter.addItems(list);
                                        } else {
                                            adapter = new ListEffectAdapter(list);
                                            // View type 0 spans the full row (both columns); every
                                            // other type takes one column, two items per row.
                                            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                                @Override
                                                public final int getSpanSize(int position) {
                                                    int type = 1;
                                                    if (adapter != null) {
                                                        switch (adapter.getItemViewType(position)) {
                                                            case 0:
                                                                return layoutManager.getSpanCount();

                                                        }
                                                    }
                                                    return type;
                                                }
                                            });
                                            mRecyclerView.setAdapter(adapter);
                                            // The scroll listener is attached only after real data
                                            // is shown, so load-more cannot fire while
                                            // placeholders are displayed.
                                            mRecyclerView.addOnScrollListener(scrollListener);
                                        }
                                        setLoading(true);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public final void onFailure(Call<EffectData> call, Throwable throwable) {
                        if (!paused) {
                            swipeRefreshLayout.setRefreshing(false);
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getContext(), "Something went wrong !!", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });


    }

}

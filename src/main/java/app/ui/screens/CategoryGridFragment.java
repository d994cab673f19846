/*
 * Shows a list of categories in a two-column grid, fetched over the network with Retrofit.
 * loadData first installs an adapter of five null placeholder cells and then starts the request.
 * On success, showCategories builds a new adapter and layout manager from the response, inserting
 * extra entries. On failure, loading is turned off and a toast is shown. Both refresh and
 * onActivityCreated go through loadData. Each callback first checks the base class's paused flag.
 */
package app.ui.screens;

import android.os.Bundle;
import android.widget.Toast;

import android.support.v7.widget.GridLayoutManager;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListCategoryAdapter;
import editor.free.ephoto.vn.ephoto.ui.fragment.BaseRecyclerFragment;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryAdItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryData;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.PhotoEditorCategoryItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.StickerCategoryManagerItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListCategory;
import editor.free.ephoto.vn.ephoto.utils.LogUtils;
import editor.free.ephoto.vn.ephoto.utils.MarginDecorationForCategory;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryGridFragment extends BaseRecyclerFragment {

    /**
     * Log tag for the LogUtils.debug calls below.
     */
    public final String tag = CategoryGridFragment.class.getSimpleName();

    public static final CategoryGridFragment newInstance() {
        return new CategoryGridFragment();
    }

    @Override
    public void refresh() {
        // The base refresh runs first, then loadData swaps the placeholder grid back in before the
        // new request starts.
        super.refresh();
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_category_fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The decoration is added here rather than in loadData: refresh calls loadData again, and
        // each addItemDecoration call would stack another margin.
        MarginDecorationForCategory dividerItemDecoration = new MarginDecorationForCategory(getContext());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        loadData();
    }

    /**
     * Five null entries stand in for loading cells. ListCategoryAdapter receives nulls here, so it
     * must accept them.
     */
    public final void showPlaceholder() {
        LogUtils.debug(tag, "applyDataPlaceHolder");
        final ArrayList<CategoryItem> categoryItems = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            categoryItems.add(null);
        }
        final ListCategoryAdapter adapter = new ListCategoryAdapter(categoryItems);
        // This layout manager has no span lookup, so each null cell takes one of the two columns:
        // five placeholders fill two rows and half of a third.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setLoading(true);
    }

    public final void loadData() {
        LogUtils.debug(tag, "loadData");
        showPlaceholder();
        // enqueue runs the call asynchronously and reports back through exactly one of the two
        // callbacks below.
        AppClient.getClient(getContext())
                .create(GetListCategory.class)
                .getCategoryList()
                .enqueue(new Callback<CategoryData>() {
                    @Override
                    public void onResponse(Call<CategoryData> call, final Response<CategoryData> response) {
                        // The response can arrive after the fragment has paused or is gone. Returning
                        // early keeps it from touching views that may no longer exist.
                        if (paused) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // The grid rebuild is posted through the activity's UI thread, since it
                        // replaces the RecyclerView's adapter and layout manager.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // body() is null for an unsuccessful HTTP response; showCategories
                                // then returns early and the placeholders stay.
                                showCategories(response.body());
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<CategoryData> call, Throwable t) {
                        if (paused) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        LogUtils.debug(tag, "ex: " + t.getMessage());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the failure path passes false to setLoading; the success
                                // path passes true again.
                                setLoading(false);
                                Toast.makeText(getContext(), "Something went wrong !!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    public final void showCategories(CategoryData categoryData) {
        // A null body leaves whatever adapter is already set, normally the placeholder grid.
        if (categoryData == null) {
            return;
        }
        final CategoryItem[] categoryItems = categoryData.getCategory_list();
        final ArrayList<CategoryItem> itemList =
                new ArrayList<>(Arrays.asList(categoryItems));
        final ArrayList<CategoryItem> categoryItemList = new ArrayList<>();
        // Copies the server array into a mutable list, so the insertions below work on fresh
        // indices.
        for (CategoryItem item : itemList) {
            categoryItemList.add(item);
        }
        // Example with five server items a–e: after the two inserts the list is a, b, PhotoEditor,
        // Sticker, c, d, e (seven items). With four or fewer items nothing is inserted.
        if (categoryItemList.size() > 4) {
            categoryItemList.add(2, new PhotoEditorCategoryItem());
            categoryItemList.add(3, new StickerCategoryManagerItem());
        }
        if (!MainApplication.isPremium()) {
            CategoryAdItem item =
                    CategoryAdItem.instanceAdCategoryBigFB();
            // The size check counts the two items just inserted, so five server items already give
            // seven and the ad goes to index 4: a, b, PhotoEditor, Sticker, ad, c, d, e.
            if (categoryItemList.size() > 6) {
                categoryItemList.add(4, item);
            }
        }
        final ListCategoryAdapter adapter = new ListCategoryAdapter(categoryItemList);
        final GridLayoutManager layoutManager =
                new GridLayoutManager(getContext(), 2);
        // Returning getSpanCount rather than a literal 2 keeps type-2 cells full width if the
        // column count changes.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 2 takes the whole row
                return adapter.getItemViewType(position) == 2
                        ? layoutManager.getSpanCount()
                        : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The grid is rebuilt from scratch each time, with its own adapter and layout manager, so
        // no state from the placeholder grid carries over.
        setLoading(true);
    }
}

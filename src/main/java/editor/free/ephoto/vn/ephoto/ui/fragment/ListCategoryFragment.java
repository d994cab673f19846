/*
 * Fetches the category list with Retrofit and shows it in a two-column grid. While the request
 * runs, loadData puts up a placeholder adapter of five null entries. On a response, showCategories
 * copies the server categories, adds two fixed entries and, for non-premium users, one ad entry at
 * set positions. It then installs a fresh adapter and a span lookup. Both callbacks return early
 * when the base class's paused flag is set, and refresh simply runs loadData again.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.widget.Toast;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListCategoryAdapter;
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

public class ListCategoryFragment extends BaseRecyclerFragment {
    private final String TAG = ListCategoryFragment.class.getSimpleName();

    public static final ListCategoryFragment newInstance() {
        return new ListCategoryFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The decoration is added once here and not in loadData, so repeated refreshes do not add
        // more margins on top of each other.
        mRecyclerView.addItemDecoration(new MarginDecorationForCategory(getContext()));
        loadData();
    }

    @Override
    protected void refresh() {
        super.refresh();
        loadData();
    }

    @Override
    protected void initData() {
    }

    private void loadData() {
        LogUtils.log(TAG, "loadData");
        // The placeholder grid goes up before the request is queued, so there is always something
        // on screen until a result arrives.
        applyPlaceholder();
        AppClient.getClient(getContext()).create(GetListCategory.class).getCategoryList().enqueue(new Callback<CategoryData>() {

            @Override
            public void onResponse(Call<CategoryData> call, final Response<CategoryData> response) {
                // While the fragment is paused, the callback returns here. In that case the
                // refresh indicator and the list are left as they are.
                if (paused) return;
                swipeRefreshLayout.setRefreshing(false);
                // The result is applied through getActivity(), so this needs the fragment to still
                // be attached to an activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Retrofit gives a null body for an unsuccessful HTTP response;
                        // showCategories then returns at once and the placeholder grid stays.
                        showCategories(response.body());
                    }
                });
            }

            @Override
            public void onFailure(Call<CategoryData> call, Throwable t) {
                if (paused) return;
                swipeRefreshLayout.setRefreshing(false);
                LogUtils.log(TAG, "ex: " + t.getMessage());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure, loading is switched off and a toast is shown, while the five
                        // placeholder entries remain in the grid.
                        setLoading(false);
                        Toast.makeText(getContext(), "Something went wrong !!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void applyPlaceholder() {
        LogUtils.log(TAG, "applyDataPlaceHolder");
        // Five null entries stand in for categories until real data replaces the adapter.
        ArrayList<CategoryItem> list = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            list.add(null);
        ListCategoryAdapter adapter = new ListCategoryAdapter(list);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        setLoading(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    private void showCategories(CategoryData data) {
        if (data == null) return;
        CategoryItem[] items = data.getCategory_list();
        // The server array is copied into a growable list so that entries can be inserted by
        // index.
        ArrayList<CategoryItem> listItems = new ArrayList<>(Arrays.asList(items));
        ArrayList<CategoryItem> sList = new ArrayList<>();
        for (CategoryItem item : listItems)
            sList.add(item);

        // With more than four server categories, the two fixed entries go in at positions 2 and 3;
        // for example, A B C D E becomes A B editor sticker C D E, which is seven items.
        if (sList.size() > 4) {
            sList.add(2, new PhotoEditorCategoryItem());
            sList.add(3, new StickerCategoryManagerItem());
        }

        if (!MainApplication.isPremium()) {
            CategoryAdItem adItem = CategoryAdItem.instanceAdCategoryBigFB();
            // The size is checked after the fixed entries have been added, so at least five server
            // categories are needed; in the example, seven is more than six, so the ad lands at
            // index 4: A B editor sticker ad C D E.
            if (sList.size() > 6)
                sList.add(4, adItem);
        }

        ListCategoryAdapter adapter = new ListCategoryAdapter(sList);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        // The lookup uses the adapter and manager created just above, so each new result gets its
        // own pairing; which entries report type 2 is decided by ListCategoryAdapter.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 2 spans the full row
                if (adapter.getItemViewType(position) == 2)
                    return manager.getSpanCount();
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        setLoading(true);
    }
}

/*
 * Shows effects related to one EffectDetail in a two-column grid and pages through them from the
 * server with Retrofit. initData reads the detail from the arguments; onActivityCreated sets up
 * the grid and adapter and requests page 1. The endless-scroll listener that requests later pages
 * is attached only once page 1 has arrived. Responses that arrive after the view is destroyed are
 * dropped. Each page is appended with native ad rows for non-premium users. Crop results and
 * GenerateImageEvent both go to the image-list widget in row 0, and events are received only
 * between onResume and onPause.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.yalantis.ucrop.UCrop;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.adapter.EffectDetailAdapter;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectAdItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectData;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectDetail;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.event.GenerateImageEvent;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListEffect;
import editor.free.ephoto.vn.ephoto.ui.widget.ImageHorizontalListWidget;
import editor.free.ephoto.vn.ephoto.usecase.AdmobNativeAdvancedUtils;
import editor.free.ephoto.vn.ephoto.utils.AnalyticsUtils;
import editor.free.ephoto.vn.ephoto.utils.MarginDecorationForNonCard;
import editor.free.ephoto.vn.ephoto.utils.helper.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EffectDetailFragment extends BaseRecyclerFragment {

    private final String tag = EffectDetailFragment.class.getSimpleName();

    private EffectDetail effectDetail;
    private EffectDetailAdapter adapter;
    private GridLayoutManager layoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private boolean loaded = false;

    public EffectDetailFragment() {
        super();
    }

    /**
     * Stores the detail under "data", the key initData reads back.
     */
    public static EffectDetailFragment newInstance(EffectDetail effectDetail) {
        Bundle args = new Bundle();
        args.putParcelable("data", effectDetail);
        EffectDetailFragment fragment = new EffectDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_effect_detail;
    }

    /**
     * Runs from onAttach. Any exception while reading, including missing arguments, is swallowed,
     * which leaves effectDetail null.
     */
    @Override
    protected void initData() {
        Bundle args = getArguments();
        try {
            effectDetail = args.getParcelable("data");
        } catch (Exception e) {}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Two spans per row. The lookup lets the adapter choose a span per position and returns 1
        // while no adapter exists yet.
        layoutManager = new GridLayoutManager(getContext(), 2);
        // The page number supplied by the listener is sent to the server as a string.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadEffects(String.valueOf(page));
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(adapter == null) {
                    return 1;
                }
                return adapter.getSpanSize(position, layoutManager);
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new MarginDecorationForNonCard(getContext()));

        adapter = new EffectDetailAdapter(getContext(), effectDetail);
        mRecyclerView.setAdapter(adapter);
        // Hides both the progress bar and the empty view before the first request starts.
        setLoading(true);
        loadEffects("1");
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop results go to the ImageHorizontalListWidget in row 0. If row 0 is not laid out, the
        // holder is null and the result is not delivered.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            EffectDetailAdapter.CategoryHolder holder = (EffectDetailAdapter.CategoryHolder) mRecyclerView.findViewHolderForAdapterPosition(0);
            if (holder != null) {
                ((ImageHorizontalListWidget) holder.getView()).handleActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            try {
                final Throwable cropError = UCrop.getError(data);
                final String message = getString(R.string.crop_error) + ", ex: " + cropError.getMessage();
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
    }

    /**
     * Builds the service on each call and enqueues the request asynchronously; Retrofit on Android
     * runs the callbacks on the main thread.
     */
    public void loadEffects(final String page) {
        Retrofit retrofit = AppClient.getClient(getContext());
        GetListEffect getListEffect = retrofit.create(GetListEffect.class);
        getListEffect.relationEffect(page, effectDetail.getId()).enqueue(new Callback<EffectData>() {
            @Override
            public void onResponse(Call<EffectData> call, Response<EffectData> response) {
                // The view may already be destroyed by the time the response arrives, so paused
                // stops it from touching mRecyclerView.
                if(paused) {
                    return;
                }
                try {
                    showEffects(response.body());
                    // Attaching the load-more listener only after the first page has loaded keeps
                    // it from firing on the empty list; page 1 is the only page that attaches it.
                    if(page.equals("1")) {
                        mRecyclerView.addOnScrollListener(scrollListener);
                    }
                } catch (Exception e) {
                    // Errors while showing a page are reported to Crashlytics and analytics
                    // instead of crashing the fragment.
                    Crashlytics.logException(e);
                    AnalyticsUtils.trackLoadEffectError(getContext(), e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<EffectData> call, Throwable t) {
                if(paused) {
                    return;
                }
                AnalyticsUtils.trackLoadEffectError(getContext(), t.getMessage());
            }
        });
    }

    /**
     * A null body adds nothing. The array is copied into a mutable list so that ad rows can be
     * inserted into it.
     */
    private void showEffects(EffectData data) {
        if(data == null) {
            return;
        }
        ArrayList<EffectItem> effectItems = new ArrayList(Arrays.asList(data.getEffect_list()));

        // Each effect is tagged with the parent's category item. An empty page is reported with
        // the effect id when category info exists.
        if(effectDetail.getEffect_info() != null && effectDetail.getEffect_info().getCategoryItem() != null) {
            int count = effectItems.size();
            if(count == 0) {
                AnalyticsUtils.trackLoadEffectError(getContext(), effectDetail.getId());
            }
            for (int i = 0; i < count; i++) {
                EffectItem item = effectItems.get(i);
                item.setCategoryItem(effectDetail.getEffect_info().getCategoryItem());
            }
        }

        // add ads
        if(!MainApplication.isPremium() && AdmobNativeAdvancedUtils.getInstance().hasAd()) {
            // Example: 10 effects get an ad at index 2, which makes 11 rows; since 11 >= 9, a
            // second ad goes at index 9, between the original effects 7 and 8. With 0 or 1
            // effects, a single ad is appended at the end. This runs for every page.
            if(effectItems.size() >= 2) {
                //-- add native ad medium
                EffectAdItem adItem = EffectAdItem.instanceAdMediumFB();
                effectItems.add(2, adItem);
                if (effectItems.size() >= 9) {
                    adItem = EffectAdItem.instanceAdMediumFB();
                    effectItems.add(9, adItem);
                }
            } else {
                EffectAdItem adItem = EffectAdItem.instanceAdMediumFB();
                effectItems.add(adItem);
            }
        }
        // Appends this page's rows after the rows already shown.
        adapter.addItems(effectItems);
    }

    /**
     * Reloads the images in the row 0 widget, but only if that row currently has a view holder.
     */
    public void refreshImageList() {
        EffectDetailAdapter.CategoryHolder holder = (EffectDetailAdapter.CategoryHolder) mRecyclerView.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            ((ImageHorizontalListWidget) holder.getView()).reloadImages();
        }
    }

    /**
     * Delivered only while the fragment is registered, which is from onResume until onPause.
     */
    @Subscribe
    public void onEvent(GenerateImageEvent event) {
        refreshImageList();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Shows the stored recent photos as a grid and opens a preview dialog for the tapped one. The grid
 * layout manager is set once when the activity is created. Each onResume then calls refresh, which
 * reads the list through getRecentPhotos, reverses it, installs a fresh HistoryAdapter and stops
 * the swipe spinner. The adapter builds plain ImageView cells, loads each photo's path with Glide
 * and sends taps to showPreview, which shows ImagePreviewFragment in the child fragment manager.
 */
package modules.history.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.ui.screens.ImagePreviewFragment;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.fragment.BaseRecyclerFragment;
import editor.free.ephoto.vn.ephoto.ui.model.entity.RecentPhotoEntity;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Three-column grid of the recent photos PrefUtils keeps, newest first; a tap previews the photo.
 */
public class HistoryFragment extends BaseRecyclerFragment {

    /**
     * Sets both the number of grid columns and the cell height divisor, so a cell is about as tall
     * as a column is wide.
     */
    private static final int SPAN_COUNT = 3;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    /**
     * The recent photos PrefUtils keeps, oldest first; empty when none are stored.
     */
    public static ArrayList<RecentPhotoEntity> getRecentPhotos(Context context) {
        ArrayList<RecentPhotoEntity> list = PrefUtils.getInstance(context).getRecentPhotos();
        // A null result from the preferences becomes a new empty list, so refresh can reverse and
        // size it without a null check.
        return list != null ? list : new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Photos saved while this page was away show up when it comes back.
        refresh();
    }

    @Override
    protected void refresh() {
        super.refresh();
        ArrayList<RecentPhotoEntity> list = getRecentPhotos(getContext());
        // The stored order is oldest first, so reversing it in place puts the newest first; for
        // example, a stored [a, b, c] is shown as c, b, a.
        Collections.reverse(list);
        // A new adapter on every refresh means the grid always shows the list as stored now, with
        // no diffing against the old one.
        mRecyclerView.setAdapter(new HistoryAdapter(list));
        swipeRefreshLayout.setRefreshing(false);
        setLoading(!list.isEmpty());
    }

    public void showPreview(String path) {
        ImagePreviewFragment.newInstance(path).show(getChildFragmentManager(), "preview");
    }

    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<RecentPhotoEntity> items;

        HistoryAdapter(ArrayList<RecentPhotoEntity> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            // The height is taken from the parent's width when the cell is created; for example, a
            // 720 px wide list gives 240 px cells.
            int size = parent.getWidth() / SPAN_COUNT;
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setBackgroundResource(R.color.main_history_cell);
            int margin = getResources().getDimensionPixelSize(R.dimen.item_margin_non_card);
            view.setPadding(margin, margin, margin, margin);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The path is captured per bind and the listener is set again each time, so a recycled
            // cell previews the photo it shows now.
            final String path = items.get(position).getPath();
            Glide.with(holder.itemView.getContext()).load(path).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPreview(path);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

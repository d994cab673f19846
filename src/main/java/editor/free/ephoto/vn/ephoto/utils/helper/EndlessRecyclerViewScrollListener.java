package editor.free.ephoto.vn.ephoto.utils.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import editor.free.ephoto.vn.ephoto.utils.LogUtils;

/**
 * Calls onLoadMore once the last visible position comes within visibleThreshold of the item count.
 * It then waits until the item count grows before it can call onLoadMore again.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener{

    private final String logTag = EndlessRecyclerViewScrollListener.class.getSimpleName();

    private int visibleThreshold = 3;

    private int currentPage = 1;

    private int previousTotalItemCount = 0;

    private boolean loading = true;

    private int startingPageIndex = 1;

    RecyclerView.LayoutManager layoutManager;


    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The threshold is counted in rows, so it is multiplied by the span count. With 3 rows and
        // 2 spans, loading starts within 6 items of the end.
        this.visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    /**
     * Seeds max with the first element, so an all-negative array returns its own largest value
     * rather than 0. An empty array returns 0.
     */
    public int findMax(int[] lastVisibleItemPositions) {
        int max = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; ++i) {
            if (i == 0) {
                max = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > max) {
                max = lastVisibleItemPositions[i];
            }
        }
        return max;
    }

    // This happens many times a second during a scroll, so be wary of the code you place here.
    // We are given a few useful parameters to help us work out if we need to load some more data,
    // but first we check if we are waiting for the previous load to finish.
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = findMax(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        LogUtils.debug(logTag,"previous: "+previousTotalItemCount+", total: "+totalItemCount+",loading: "+loading);

        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading) {
            // A load counts as finished only once the count has grown past the last recorded total
            // and exceeds 5. With 5 or fewer items, loading stays true and no further page is
            // requested.
            if (totalItemCount > previousTotalItemCount && totalItemCount > 5) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            LogUtils.debug(logTag,"loadMore: "+currentPage);
            onLoadMore(currentPage, totalItemCount, view);
            // Set after the request so later scroll events cannot ask for the same page until the
            // item count grows.
            loading = true;
        }
    }

    // Resets paging back to the initial state
    public void resetState() {
        LogUtils.debug(logTag,"resetState");
        // currentPage is incremented before onLoadMore, so the first request after a reset asks
        // for startingPageIndex + 1.
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}

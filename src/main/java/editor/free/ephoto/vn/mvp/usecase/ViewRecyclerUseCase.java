/*
 * Sets up a RecyclerView for paged, endless loading with optional pull-to-refresh, driven by a
 * caller-supplied RecyclerInterface held through a weak reference. Construction checks for a view
 * and layout manager, then attaches a paging scroll listener and the layout manager. Only if a
 * SwipeRefreshLayout is supplied does it wire refresh and a second scroll listener. Scrolling near
 * the end asks the interface to loadMore the next page, and refreshing resets the page count
 * before calling refresh.
 */
package editor.free.ephoto.vn.mvp.usecase;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import editor.free.ephoto.vn.ephoto.utils.LogUtils;

import java.lang.ref.WeakReference;

public class ViewRecyclerUseCase {
    final String tag = ViewRecyclerUseCase.class.getSimpleName();
    WeakReference<RecyclerInterface> recyclerRef;
    private EndlessRViewListener endlessListener;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Order matters: validation runs first so later steps can use the view and layout manager
     * without null checks. setupRecycler must precede setupRefresh because the refresh listener
     * resets endlessListener.
     */
    private ViewRecyclerUseCase(RecyclerInterface recyclerInterface) {
        this.recyclerRef = new WeakReference<>(recyclerInterface);

        validateConfig();
        setupRecycler();
        setupRefresh();
    }

    public WeakReference<RecyclerInterface> getRecyclerRef() {
        return recyclerRef;
    }

    public static ViewRecyclerUseCase create(RecyclerInterface recyclerInterface) {
        return new ViewRecyclerUseCase(recyclerInterface);
    }


    private void validateConfig() {
        if (recyclerRef.get().getRecyclerView() == null)
            throw new RuntimeException("need config recycler view");
        if (recyclerRef.get().getLayoutManager() == null)
            throw new RuntimeException("need config layout manager");
    }

    private void setupRecycler() {
        endlessListener = new EndlessRViewListener(recyclerRef.get().getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemCount, RecyclerView view1) {
                LogUtils.info(tag, "loadMore: " + page);
                recyclerRef.get().loadMore(page);
            }
        };

        recyclerRef.get().getRecyclerView().addOnScrollListener(endlessListener);
        recyclerRef.get().getRecyclerView().setLayoutManager(recyclerRef.get().getLayoutManager());
    }

    private void setupRefresh() {
        final SwipeRefreshLayout refreshLayout = recyclerRef.get().getSwipeRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Resetting first puts the listener back on the starting page and in the
                    // loading state, so the reloaded data counts as finishing a load rather than
                    // triggering loadMore.
                    endlessListener.reset();
                    recyclerRef.get().refresh();
                }
            });

            setupScrollListener();
        }
    }

    private void setupScrollListener() {
        final SwipeRefreshLayout refreshLayout = recyclerRef.get().getSwipeRefreshLayout();
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the caller reports a load in progress, refresh is switched off and the
                // position check is skipped, so a pull cannot start a second request.
                if (recyclerRef.get().isLoading()) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(false);
                    }
                    return;
                }

                LinearLayoutManager layoutManager = recyclerRef.get().getLayoutManager();
                if (layoutManager != null) {
                    // Refresh is enabled only when no item past position 0 is the first fully
                    // visible one. A result of -1, when none is fully visible, also lands in the
                    // enabled branch.
                    int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstPos > 0) {
                        if (refreshLayout != null) {
                            refreshLayout.setEnabled(false);
                        }
                        LogUtils.debug(tag, "firstPos > 0");
                    } else {
                        if (refreshLayout != null) {
                            refreshLayout.setEnabled(true);
                        }
                        LogUtils.debug(tag, "firstPos == 0");
                    }
                }
            }
        };
        recyclerRef.get().getRecyclerView().addOnScrollListener(scrollListener);
    }

    public abstract class EndlessRViewListener extends RecyclerView.OnScrollListener {
        private final String listenerTag = EndlessRViewListener.class.getSimpleName();

        private int visibleThreshold = 3; // The minimum amount of items to have below your current scroll position before loading more.
        private int currentPage = 1; // The current page offset
        private int previousTotalItemCount = 0; // The total number of items in the dataset after the last load
        private boolean loading = true; // True if we are still waiting for the last set of data to load.
        private int startingPage = 1; // Sets the starting page index

        RecyclerView.LayoutManager layoutManager;
        /**
         * Paging never triggers while the list holds fewer than this many items, so a short first
         * page does not cause repeated loadMore calls.
         */
        private int minItemCount = 10;

        public EndlessRViewListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        /**
         * For a staggered grid this gives the last visible position across all spans, e.g. {7, 9,
         * 8} gives 9. An empty array gives 0.
         */
        public int findMax(int[] lastPositions) {
            int max = 0;
            for (int i = 0; i < lastPositions.length; i++) {
                if (i == 0) {
                    max = lastPositions[i];
                } else if (lastPositions[i] > max) {
                    max = lastPositions[i];
                }
            }
            return max;
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // Example with the defaults: a load grows the count from 0 to 20, so loading clears
            // and previousTotalItemCount becomes 20. Once the last visible position reaches 18, 18
            // + 3 > 20 and 20 >= 10, so currentPage goes from 1 to 2 and onLoadMore(2, 20, view)
            // runs.
            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItemPosition = 0;

            // Any layout manager not matched here leaves the last visible position at 0, so paging
            // will not trigger.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                lastVisibleItemPosition = findMax(lastVisibleItemPositions);
            } else if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            // Once the dataset has grown, the previous load is considered finished
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }

            // If it isn't currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount
                    && totalItemCount >= minItemCount) {
                currentPage++;
                onLoadMore(currentPage, totalItemCount, view);
                // Blocks further requests on later scroll events until the item count rises above
                // previousTotalItemCount.
                loading = true;
            }
        }

        // Resets the paging state to its initial values
        public void reset() {
            this.currentPage = this.startingPage;
            this.previousTotalItemCount = 0;
            this.loading = true;
        }

        // Defines the process for actually loading more data based on page
        public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
    }

    /**
     * getRecyclerView and getLayoutManager must be non-null at construction. getSwipeRefreshLayout
     * may return null, which leaves refresh unwired.
     */
    public interface RecyclerInterface {
        RecyclerView getRecyclerView();

        SwipeRefreshLayout getSwipeRefreshLayout();

        LinearLayoutManager getLayoutManager();

        void loadMore(int page);

        void refresh();

        boolean isLoading();
    }
}

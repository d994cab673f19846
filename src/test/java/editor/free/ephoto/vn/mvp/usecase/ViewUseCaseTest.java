/*
 * Exercises ViewRecyclerUseCase and ViewPagerUseCase through small hosts implementing their
 * interfaces. Host puts a RecyclerView inside a SwipeRefreshLayout and records the pages,
 * refreshes and loading state the recycler use case drives. `showRows` sets the row count and
 * scrolls to the last row, with looper idles between. The tests check paging once per growth, the
 * restart at page 2 after a refresh, and when pull-to-refresh is enabled. Pages supplies three
 * fragments, and the pager test checks that ViewPagerUseCase rejects a null pager and fills a real
 * one.
 */
package editor.free.ephoto.vn.mvp.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewUseCaseTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own freshly set-up activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Fixed 100-pixel rows make how many are visible depend only on the count and scroll position.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /**
     * Records what ViewRecyclerUseCase does to its host: `loadMore` page numbers in `pages`,
     * pull-to-refresh calls in `refreshes`, and `loading` as the value returned by `isLoading`.
     */
    private static class Host implements ViewRecyclerUseCase.RecyclerInterface {
        final RecyclerView recyclerView;
        final SwipeRefreshLayout refreshLayout;
        final LinearLayoutManager layoutManager;
        final List<Integer> pages = new ArrayList<>();
        int refreshes;
        boolean loading;

        /**
         * The layout manager is not set on the recycler here; it is only handed over through
         * `getLayoutManager`, and the refresh layout becomes the activity's content so views get
         * measured.
         */
        Host(FragmentActivity activity) {
            recyclerView = new RecyclerView(activity);
            refreshLayout = new SwipeRefreshLayout(activity);
            refreshLayout.addView(recyclerView);
            layoutManager = new LinearLayoutManager(activity);
            activity.setContentView(refreshLayout);
        }

        public RecyclerView getRecyclerView() { return recyclerView; }
        public SwipeRefreshLayout getSwipeRefreshLayout() { return refreshLayout; }
        public LinearLayoutManager getLayoutManager() { return layoutManager; }
        public void loadMore(int page) { pages.add(page); }
        public void refresh() { refreshes++; }
        public boolean isLoading() { return loading; }
    }

    /**
     * The first idle lays out the new count; the scroll to the last row then needs a second idle
     * for its scroll callbacks to reach the paging listener.
     */
    private static void showRows(Host host, Rows rows, int count) {
        rows.count = count;
        rows.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        host.recyclerView.scrollToPosition(count - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recyclerAsksForTheNextPageOncePerGrowthAndFromPageTwoAfterARefresh() throws Exception {
        Host host = new Host(activity);
        ViewRecyclerUseCase.create(host);
        Rows rows = new Rows();
        host.recyclerView.setAdapter(rows);

        showRows(host, rows, 8);
        assertTrue(host.pages.isEmpty()); // fewer than 10 rows never page
        showRows(host, rows, 12);
        // Scrolling to the end of the same twelve rows again does not ask for another page.
        showRows(host, rows, 12);
        showRows(host, rows, 24);
        assertEquals("[2, 3]", host.pages.toString());

        // SwipeRefreshLayout has no public getter for its listener, so reflection fetches the one
        // the use case set and fires it like a pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(host.refreshLayout)).onRefresh();
        assertEquals(1, host.refreshes);
        // The list is moved to the top before reloading twelve rows, so the next page request
        // after a refresh is counted from page 2 again.
        host.recyclerView.scrollToPosition(0);
        showRows(host, rows, 12);
        assertEquals("[2, 3, 2]", host.pages.toString());
    }

    @Test
    public void pullToRefreshIsOffWhileTheHostLoadsOrTheListIsAwayFromTheTop() {
        Host host = new Host(activity);
        ViewRecyclerUseCase.create(host);
        Rows rows = new Rows();
        host.recyclerView.setAdapter(rows);
        showRows(host, rows, 30);
        // The list is scrolled to its end, so scrolling up by 50 leaves it away from the top and
        // refresh stays disabled.
        host.recyclerView.smoothScrollBy(0, -50);
        assertFalse(host.refreshLayout.isEnabled());
        host.recyclerView.stopScroll();
        host.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Back at position 0, the same scroll enables refresh.
        host.recyclerView.smoothScrollBy(0, -50);
        assertTrue(host.refreshLayout.isEnabled());
        host.recyclerView.stopScroll();
        // While the host reports loading, refresh is disabled even at the top.
        host.loading = true;
        host.recyclerView.smoothScrollBy(0, -50);
        assertFalse(host.refreshLayout.isEnabled());
    }

    @Test
    public void pagerShowsTheHostsPagesAndNeedsAPager() {
        try {
            // A host with no pager must make `create` throw; reaching the next line means it was
            // accepted.
            ViewPagerUseCase.create(new Pages(null), activity.getSupportFragmentManager());
            throw new AssertionError("no pager accepted");
        } catch (RuntimeException expected) {
        }
        ViewPager pager = new ViewPager(activity);
        // The pager gets a view id, since its fragment pages are added into it through the
        // fragment manager.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        ViewPagerUseCase.create(new Pages(pager), activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // Count and titles come from `getCount2` and `getPageTitle2`, so page 2 is titled "Page
        // 2".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Page 2", pager.getAdapter().getPageTitle(2));
        // the pages next to the current one are live
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Supplies three plain fragments of full width, titled by position; a null pager is allowed so
     * the rejection case can be tested.
     */
    private static class Pages implements ViewPagerUseCase.ViewPagerInterface {
        final ViewPager pager;

        Pages(ViewPager pager) { this.pager = pager; }

        public ViewPager getPager() { return pager; }
        public Fragment createFragment(int position) { return new Fragment(); }
        public int getCount2() { return 3; }
        public CharSequence getPageTitle2(int position) { return "Page " + position; }
        public float getPageWidth2(int position) { return 1f; }
    }
}

/*
 * Tests the effect grids. A grid shows placeholder rows at once, adds a page each time it is
 * scrolled to its end, puts an ad row into each full page, and shows page one again on refresh. A
 * grid whose view the pager dropped loads anew when its tab is shown again. shown waits until the
 * adapter is a ListEffectAdapter with an exact row count, and scrollToEnd starts the load of the
 * next page. Fragments are hosted through ListCategoryFragmentTest.host or inside the timeline.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.florent37.fiftyshadesof.GreyDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.ui.screens.TimelineFragment;
import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.ui.activity.EffectDetailActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivityTest;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListEffectAdapter;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.widget.EffectItemView;

@RunWith(RobolectricTestRunner.class)
public class EffectGridsTest {

    private static RecyclerView.Adapter<?> shown(BaseRecyclerFragment fragment, int count) {
        // Both the adapter type and the exact count must match, so an earlier adapter or a
        // half-filled page does not end the wait.
        TestBackend.waitFor(() -> fragment.mRecyclerView.getAdapter() instanceof ListEffectAdapter
                && fragment.mRecyclerView.getAdapter().getItemCount() == count);
        return fragment.mRecyclerView.getAdapter();
    }

    private static void scrollToEnd(BaseRecyclerFragment fragment) {
        // Scrolling to the last row starts the next page's load, and idling the main looper runs
        // the scroll callbacks posted by that scroll.
        fragment.mRecyclerView.scrollToPosition(fragment.mRecyclerView.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newGridShowsPlaceholdersThenPagesAndRefreshes() {
        TestBackend.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListNewEffectFragment fragment = ListCategoryFragmentTest.host(activity, ListNewEffectFragment.newInstance());

        RecyclerView.Adapter adapter = fragment.mRecyclerView.getAdapter();
        // Five placeholder rows are shown before the backend answers.
        assertEquals(5, adapter.getItemCount());
        RecyclerView.ViewHolder placeholder = adapter.createViewHolder(fragment.mRecyclerView, adapter.getItemViewType(0));
        // A holder is created and bound by hand, so the placeholder can be checked without waiting
        // for layout.
        adapter.bindViewHolder(placeholder, 0);
        assertTrue(placeholder.itemView.getBackground() instanceof GreyDrawable);
        // A placeholder has a grey background and hides its content.
        assertEquals(View.INVISIBLE, ((EffectItemView) placeholder.itemView).layoutContent.getVisibility());

        // 40 new effects, 12 a page, an ad row at 10 of every full page
        shown(fragment, 13);
        scrollToEnd(fragment);
        shown(fragment, 26);
        scrollToEnd(fragment);
        // Three pages give 36 effects and 3 ad rows; the 4 effects left over would form a fourth,
        // partial page.
        shown(fragment, 39);

        fragment.refresh();
        // Refresh puts the five placeholders back before page one arrives again.
        assertEquals(5, fragment.mRecyclerView.getAdapter().getItemCount());
        shown(fragment, 13);
        scrollToEnd(fragment);
        shown(fragment, 26);

        RecyclerView.ViewHolder cell = ListCategoryFragmentTest.cell(fragment.mRecyclerView, 0);
        ((EffectItemView) cell.itemView).mRootView.performClick();
        // The click is handled after a delay, so 300 ms of main looper time pass before the
        // started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first cell is the newest effect, "e40".
        assertEquals("e40", ((EffectItem) intent.getParcelableExtra("data")).getId());
    }

    @Test
    public void withoutFirstPageAdsAPageGetsItsAdOnlyOnceTwentyAreShown() {
        TestBackend.start();
        // The flag is static, so the finally block restores it for the tests that follow.
        MainApplication.showAdOnFirstPage = false;
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ListPopularEffectFragment fragment = ListCategoryFragmentTest.host(activity, ListPopularEffectFragment.newInstance());
            // Twelve rows: page one gets no ad.
            RecyclerView.Adapter<?> adapter = shown(fragment, 12);
            scrollToEnd(fragment);
            // 12 shown: page 2 comes without an ad
            shown(fragment, 24);
            scrollToEnd(fragment);
            // 24 shown: page 3 gets its ad at 10 of the page
            shown(fragment, 37);
            for (int i = 0; i < 37; i++) {
                // The only ad sits at 34, which is 24 already shown plus position 10 of page
                // three.
                assertEquals(i == 34 ? ListEffectAdapter.TYPE_AD : ListEffectAdapter.TYPE_EFFECT, adapter.getItemViewType(i));
            }
        } finally {
            MainApplication.showAdOnFirstPage = true;
        }
    }

    @Test
    public void aGridTabShownAgainAfterItsViewWasDroppedLoadsAnew() {
        TimelineActivity activity = TimelineActivityTest.startTimeline(TimelineActivity.class, null);
        TimelineFragment timeline = TimelineActivityTest.timeline(activity);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(0);
        shown((BaseRecyclerFragment) timeline.pagerAdapter.getFragment(0), 13);
        // Stepping through every tab and back lets the pager drop the first tab's view.
        for (int tab = 1; tab < timeline.getTabCount(); tab++) {
            pager.setCurrentItem(tab);
        }
        pager.setCurrentItem(0);
        BaseRecyclerFragment grid = (BaseRecyclerFragment) timeline.pagerAdapter.getFragment(0);
        // The grid shown again loads page one anew, and a further scroll adds page two.
        shown(grid, 13);
        scrollToEnd(grid);
        shown(grid, 26);
    }

    @Test
    public void eventAndPopularGridsShowPageOneAgainOnRefresh() {
        TestBackend.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseRecyclerFragment[] grids = {ListEventEffectFragment.newInstance(), ListPopularEffectFragment.newInstance()};
        // page 2: the 13th event effect; 12 popular effects and an ad row
        int[] twoPages = {14, 26};
        for (int i = 0; i < grids.length; i++) {
            BaseRecyclerFragment grid = grids[i];
            // Both grids are hosted in the same activity, one after the other.
            ListCategoryFragmentTest.host(activity, grid);
            shown(grid, 13);
            // as a pull does: the spinner runs, then refresh is called
            grid.swipeRefreshLayout.setRefreshing(true);
            grid.refresh();
            assertEquals(5, grid.mRecyclerView.getAdapter().getItemCount());
            shown(grid, 13);
            // Once page one is back in, the spinner has been stopped.
            assertFalse(grid.swipeRefreshLayout.isRefreshing());
            scrollToEnd(grid);
            shown(grid, twoPages[i]);
        }
    }
}

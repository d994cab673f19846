/*
 * Drives EndlessRecyclerViewScrollListener with a fake two-column grid whose item count and last
 * visible position are set by hand. `onScrolled` is called directly and each requested page is
 * recorded. The tests show the listener asks for the next page once the last visible item is
 * within three rows of the end. It asks only once per growth of the list, restarts at page 2 after
 * `resetState`, and never pages a list of five items or fewer.
 */
package editor.free.ephoto.vn.ephoto.utils.helper;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {

    /** A two-column grid whose item count and last visible position the test sets. */
    static class Grid extends GridLayoutManager {
        int total;
        int lastVisible;

        Grid() {
            super(RuntimeEnvironment.getApplication(), 2);
        }

        @Override
        public int getItemCount() {
            return total;
        }

        @Override
        public int findLastVisibleItemPosition() {
            return lastVisible;
        }
    }

    private final Grid grid = new Grid();
    private final ArrayList<Integer> pages = new ArrayList<>();
    /**
     * Records each page number the listener asks for, so tests check both how many requests were
     * made and which pages.
     */
    private final EndlessRecyclerViewScrollListener listener = new EndlessRecyclerViewScrollListener(grid) {
        @Override
        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            pages.add(page);
        }
    };

    private void scroll(int total, int lastVisible) {
        grid.total = total;
        grid.lastVisible = lastVisible;
        // Only the layout manager's numbers matter here, so no RecyclerView is passed; the
        // downward delta of 10 marks it as a scroll.
        listener.onScrolled(null, 0, 10);
    }

    @Test
    public void loadsTheNextPageWithinThreeRowsOfTheEndOncePerGrowth() {
        // 6 plus three rows of two is 12, not above 12, so no page is requested yet.
        scroll(12, 6);
        assertEquals(0, pages.size());
        // 7 + 3 rows of 2 > 12
        scroll(12, 7);
        assertEquals(1, pages.size());
        assertEquals(2, (int) pages.get(0));
        // no second request until the page has come in
        scroll(12, 11);
        assertEquals(1, pages.size());
        // The list grew to 24 and 19 + 6 = 25 > 24, so the next page, 3, is requested.
        scroll(24, 19);
        assertEquals(3, (int) pages.get(1));

        // After a reset the count starts over, so the first request is for page 2 again.
        listener.resetState();
        pages.clear();
        scroll(12, 11);
        assertEquals(2, (int) pages.get(0));
    }

    @Test
    public void aListOfFiveOrFewerNeverAsksForMore() {
        // Even with the last item of five visible, repeated scrolls never call `onLoadMore`.
        scroll(5, 4);
        scroll(5, 4);
        assertEquals(0, pages.size());
    }
}

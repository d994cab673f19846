/*
 * Seeds two recent photos in PrefUtils, then opens the timeline and moves its pager to the history
 * page. It checks that the grid lists both photos with the newest in row 0. A tap must show an
 * ImagePreviewFragment dialog for that path, and its close button must remove the dialog.
 */
package modules.history.ui.fragment;

import static editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivityTest.row;
import static editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivityTest.startTimeline;
import static editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivityTest.timeline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.screens.ImagePreviewFragment;
import app.ui.screens.TimelineFragment;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.RecentPhotoEntity;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @Test
    public void historyTabShowsTheRecentPhotosNewestFirstAndATapPreviewsOne() {
        PrefUtils prefs = PrefUtils.getInstance(RuntimeEnvironment.getApplication());
        // Starts the recent list empty, so the count below is exactly the two photos added here.
        prefs.setRecentPhotoJson("");
        prefs.addRecentPhoto(new RecentPhotoEntity("/sdcard/Pictures/older.png"));
        // Added last, so newest-first order must place it in row 0.
        prefs.addRecentPhoto(new RecentPhotoEntity("/sdcard/Pictures/newest.png"));
        TimelineActivity activity = startTimeline(TimelineActivity.class, null);
        TimelineFragment timeline = timeline(activity);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(4);
        // The pager creates the page fragment and its view after switching, so both must exist
        // before the grid is read.
        TestBackend.waitFor(() -> timeline.pagerAdapter.getFragment(4) != null && timeline.pagerAdapter.getFragment(4).getView() != null);
        HistoryFragment history = (HistoryFragment) timeline.pagerAdapter.getFragment(4);
        RecyclerView grid = history.getView().findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());

        row(grid, 0).itemView.performClick();
        // Runs pending main-thread work, so the preview fragment is added under the "preview" tag
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ImagePreviewFragment preview = (ImagePreviewFragment) history.getChildFragmentManager().findFragmentByTag("preview");
        assertEquals("/sdcard/Pictures/newest.png", preview.imageUrl);
        assertTrue(preview.getDialog().isShowing());
        preview.getView().findViewById(R.id.btnClose).performClick();
        // Lets the dismissal finish before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preview.isAdded());
    }
}

/*
 * Tests the main timeline screen: the order of its tabs, the event tab chosen when there is no
 * history, the event grid filled from the backend, the drawer rows built from fixed entries plus
 * the backend's categories, the reminder badge for an unseen newest effect, and the screen each
 * drawer row opens. The public static helpers are shared with other test classes. startTimeline
 * starts the test backend itself, so its callers need no setup of their own.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.ui.screens.TimelineFragment;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {

    /**
     * Taking the type lets callers start a subclass of TimelineActivity; the intent may be null.
     */
    public static TimelineActivity startTimeline(Class<? extends TimelineActivity> type, Intent intent) {
        TestBackend.start();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static TimelineFragment timeline(TimelineActivity activity) {
        // The timeline fragment is the one placed in R.id.container, and the cast fails if that
        // holds anything else.
        return (TimelineFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static String tabTitles(TimelineActivity activity) {
        // The first child of the sliding tab menu is the strip with one TextView per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.slidingTabMenu)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.append(((TextView) strip.getChildAt(i)).getText()).append(' ');
        }
        // Titles are joined with one space and the trailing space is trimmed, for example "NEW
        // EVENT CATEGORIES Popular History Favorites".
        return titles.toString().trim();
    }

    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // As elsewhere, the list is scrolled so the holder for the position gets created, then
        // polled until it exists.
        list.scrollToPosition(position);
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Runs the drawer's slide to its end (the host draws no frames). */
    private static void settle(DrawerLayout drawer) {
        // Fifty 20 ms steps give one simulated second; computeScroll moves the drawer's slide on
        // at each step, which frame drawing would normally do.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private static String clicked(TimelineActivity activity, RecyclerView menu, int position) {
        // Clicks the row and returns the short class name of the screen it started, such as
        // ".ui.activity.GalleryPhotoActivity", or null when the row started none.
        row(menu, position).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void mainScreenFillsItsTabsAndHandsTheCategoriesToTheDrawer() {
        PrefUtils prefs = PrefUtils.getInstance(RuntimeEnvironment.getApplication());
        // An empty recent photo list means no history, and an empty newest effect id means the
        // reminder has something unseen to show.
        prefs.setRecentPhotoJson("");
        prefs.setNewestEffectId("");
        TimelineActivity activity = startTimeline(TimelineActivity.class, null);
        assertEquals("NEW EVENT CATEGORIES Popular History Favorites", tabTitles(activity));
        // no history yet: the event tab comes first, filled from the backend (12 events and an ad row)
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // With no history the pager opens at index 1, the EVENT tab.
        assertEquals(1, pager.getCurrentItem());
        TestBackend.waitFor(() -> timeline(activity).pagerAdapter.getFragment(1) != null);
        RecyclerView events = timeline(activity).pagerAdapter.getFragment(1).getView().findViewById(R.id.recyclerView);
        // Thirteen rows: the backend's 12 events plus one ad row.
        TestBackend.waitFor(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 13);

        // the drawer: 7 fixed rows and the 5 categories
        RecyclerView menu = activity.findViewById(R.id.menuRecyclerView);
        TestBackend.waitFor(() -> menu.getAdapter().getItemCount() == 12);
        // Position 7 is the first row after the seven fixed ones, so it shows the first category,
        // "Frames".
        assertEquals("Frames", ((TextView) row(menu, 7).itemView.findViewById(R.id.menuText)).getText().toString());

        // the reminder shows a newest effect not seen yet, and the New tab marks it seen
        View badge = activity.findViewById(R.id.reminderBadge);
        TestBackend.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // Switching to the New tab hides the badge and stores the newest effect id, "e40", as
        // seen.
        pager.setCurrentItem(0);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("e40", prefs.getNewestEffectId());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        TimelineActivity activity = startTimeline(TimelineActivity.class, null);
        RecyclerView menu = activity.findViewById(R.id.menuRecyclerView);
        TestBackend.waitFor(() -> menu.getAdapter().getItemCount() == 12);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // The action menu button opens the drawer, and settle runs the slide to its end.
        activity.findViewById(R.id.actionMenu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // the header spans the drawer and shows its image
        View header = row(menu, 0).itemView;
        // The header row and its image both span the full width of the menu list.
        assertEquals(menu.getWidth(), header.getWidth());
        ImageView image = header.findViewById(R.id.imageView);
        TestBackend.waitFor(() -> image.getDrawable() != null);
        assertEquals(menu.getWidth(), image.getWidth());
        // Row 1 closes the drawer and starts no screen.
        row(menu, 1).itemView.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        assertEquals(".ui.activity.GalleryPhotoActivity", clicked(activity, menu, 2));
        // Row 3 starts no screen and instead shows a dialog titled "Ephoto".
        assertNull(clicked(activity, menu, 3));
        assertEquals("Ephoto", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Version 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(".ui.activity.ListStickerActivity", clicked(activity, menu, 4));
        assertEquals(".ui.activity.EphotoProSubscribeActivity", clicked(activity, menu, 5));
        // Row 6 starts no screen.
        assertNull(clicked(activity, menu, 6));
        // Row 8 is the second category row, so the list screen gets the category with id "c2" as
        // its "data" extra.
        row(menu, 8).itemView.performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListEffectActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("c2", ((CategoryItem) category.getParcelableExtra("data")).getId());
    }
}

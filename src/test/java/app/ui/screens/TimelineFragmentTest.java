/*
 * Robolectric tests of the timeline's tabs, using the startTimeline and tabTitles helpers from
 * TimelineActivityTest. Subclasses that report another package name stand in for another version
 * of the app, which the tests expect to show one tab fewer and to hide the reminder and search
 * views. A bare host that holds only a tab strip and a container checks that the fragment still
 * builds its pages without the activity's other views. The last test checks which tab is selected
 * first, based on the stored recent photos and on the "screen" extra.
 */
package app.ui.screens;

import static editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivityTest.startTimeline;
import static editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivityTest.tabTitles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.RecentPhotoEntity;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class TimelineFragmentTest {

    /** The same screen run as another version of the app (another package). */
    public static class OtherAppTimelineActivity extends TimelineActivity {
        @Override
        public String getPackageName() {
            // Any code that compares the package name sees a different app here, while the class
            // and its resources stay the same.
            return "other.version.of.the.app";
        }
    }

    /** A host with the tab strip alone, without the reminder, search and no-ads views. */
    public static class TabsOnlyActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            SmartTabLayout tabs = new SmartTabLayout(this, null);
            // These ids match the tab strip and container that the real screen uses, so the
            // fragment added in the test can reach both by id.
            tabs.setId(R.id.slidingTabMenu);
            root.addView(tabs);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container);
            root.addView(container);
            setContentView(root);
        }
    }

    /**
     * Combines the bare host with the other package name, so the page count can be checked for
     * both versions in one loop.
     */
    public static class OtherAppTabsOnlyActivity extends TabsOnlyActivity {
        @Override
        public String getPackageName() {
            return "other.version.of.the.app";
        }
    }

    @Test
    public void aHostWithoutTheReminderSearchAndNoAdsViewsStillGetsItsTabs() {
        TestBackend.start();
        for (TabsOnlyActivity host : new TabsOnlyActivity[]{
                Robolectric.buildActivity(TabsOnlyActivity.class).setup().get(),
                Robolectric.buildActivity(OtherAppTabsOnlyActivity.class).setup().get()}) {
            host.getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, TimelineFragment.newInstance("", "")).commitNow();
            // The other version is expected to have one page fewer than this app, 5 instead of 6.
            int pages = host instanceof OtherAppTabsOnlyActivity ? 5 : 6;
            assertEquals(pages, ((ViewPager) host.findViewById(R.id.viewPager)).getAdapter().getCount());
        }
    }

    @Test
    public void otherVersionsHaveNoHistoryTabReminderOrSearch() {
        PrefUtils.getInstance(RuntimeEnvironment.getApplication()).setRecentPhotoJson("");
        TimelineActivity activity = startTimeline(OtherAppTimelineActivity.class, null);
        // Five titles with no history tab; the next line expects index 1, the EVENT tab, to be
        // selected at start.
        assertEquals("NEW EVENT CATEGORIES Popular Favorites", tabTitles(activity));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.reminderView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.actionSearch).getVisibility());
        // unpaid, with a licence key: the no-ads action stays
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionNoAds).getVisibility());
    }

    @Test
    public void twoRecentPhotosStartOnTheNewTabAndAScreenNameOverridesThat() {
        PrefUtils prefs = PrefUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setRecentPhotoJson("");
        prefs.addRecentPhoto(new RecentPhotoEntity("/sdcard/a.jpg"));
        prefs.addRecentPhoto(new RecentPhotoEntity("/sdcard/b.jpg"));
        TimelineActivity plain = startTimeline(TimelineActivity.class, null);
        // With two stored photos and no "screen" extra, the first tab, index 0, is selected.
        assertEquals(0, ((ViewPager) plain.findViewById(R.id.viewPager)).getCurrentItem());

        String[] screens = {"category", "event", "hot", "newest"};
        // Paired by index with screens: category opens tab 2, event tab 1, hot tab 3 and newest
        // tab 0. The assertion message names the screen whose check failed.
        int[] tabs = {2, 1, 3, 0};
        for (int i = 0; i < screens.length; i++) {
            TimelineActivity named = startTimeline(TimelineActivity.class, new Intent().putExtra("screen", screens[i]));
            assertEquals(screens[i], tabs[i], ((ViewPager) named.findViewById(R.id.viewPager)).getCurrentItem());
        }
    }
}

/*
 * Checks the favorites page of the timeline pager. A favorite is stored through PrefUtils, the
 * timeline is opened, and the list on page 5 is read. A second favorite is then added while that
 * page is alive, and selecting the page again must reload the list. A tap on the new row must open
 * EffectDetailActivity carrying that effect.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import static editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivityTest.row;
import static editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivityTest.startTimeline;
import static editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivityTest.timeline;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.ui.screens.TimelineFragment;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.ui.activity.EffectDetailActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.widget.EffectItemView;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class ListFavoriteFragmentTest {

    /**
     * Builds an EffectItem from JSON holding only an id, a name and an image on the local backend,
     * which is all a favorite row needs.
     */
    private static EffectItem effect(String id, String name) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"image\":\"http://127.0.0.1:8089/files/effect_1.png\"}", EffectItem.class);
    }

    @Test
    public void favoritesTabShowsTheStoredFavoritesAndReloadsThemWhenSelected() {
        PrefUtils prefs = PrefUtils.getInstance(RuntimeEnvironment.getApplication());
        // PrefUtils is a shared instance, so the stored favorites are cleared first; the list must
        // then hold exactly one.
        prefs.setFavoriteEffectJson("");
        prefs.addFavoriteEffect(effect("e01", "Gold frame"));
        TimelineActivity activity = startTimeline(TimelineActivity.class, null);
        TimelineFragment timeline = timeline(activity);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(5);
        // The pager creates its pages lazily, so this waits until page 5's fragment exists and has
        // a view before reading its list.
        TestBackend.waitFor(() -> timeline.pagerAdapter.getFragment(5) != null && timeline.pagerAdapter.getFragment(5).getView() != null);
        RecyclerView list = timeline.pagerAdapter.getFragment(5).getView().findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        // added while the page stays alive next door: selecting the tab again shows it
        prefs.addFavoriteEffect(effect("e02", "Fire text"));
        // Switching to the next tab and back counts as selecting page 5 again, which must reload
        // the favorites into the same list instance.
        pager.setCurrentItem(4);
        pager.setCurrentItem(5);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The newly added favorite is second, at position 1, behind the first one.
        EffectItemView cell = (EffectItemView) row(list, 1).itemView;
        assertEquals("Fire text", cell.mTextView.getText().toString());
        cell.mRootView.performClick();
        // Advances the main looper's clock by 300 ms, so delayed work posted by the click runs
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("e02", ((EffectItem) detail.getParcelableExtra("data")).getId());
    }
}

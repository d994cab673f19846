/*
 * Drives the recommend dialog that the timeline fragment shows once TimelineActivity starts. It
 * checks the dialog's pager pages against MainApplication's cached config and the pro-subscription
 * state. dialogPages waits for the dialog and its first page views; opened switches to a page,
 * clicks a view and reads the next started activity. Tests change static state, the cached config
 * and subscription ownership, so tearDown must restore both before the next test.
 */
package editor.free.ephoto.vn.mvp.view.fragment;

import static editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivityTest.startTimeline;
import static editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivityTest.timeline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.screens.TimelineFragment;
import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseModel;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.widget.EffectHorizontalItemView;

@RunWith(RobolectricTestRunner.class)
public class RecommendDialogFragmentTest {
    /**
     * Read when the test instance is built, before any test replaces it, so tearDown can put the
     * same config back.
     */
    private final AdvertiseModel config = MainApplication.getAppConfig();

    @After
    public void tearDown() {
        MainApplication.setCachedAdvertise(config);
        BillingProcessor.setOwnedForTest(MainApplication.PRO_SUBSCRIPTION_ID, false);
    }

    private static ViewPager dialogPages(TimelineActivity activity) {
        TimelineFragment timeline = timeline(activity);
        // The dialog is added to the timeline's child fragment manager under
        // RecommendDialogFragment.TAG only after startup, so the lookup must wait for it.
        TestBackend.waitFor(() -> timeline.getChildFragmentManager().findFragmentByTag(RecommendDialogFragment.TAG) != null);
        RecommendDialogFragment dialog = (RecommendDialogFragment) timeline.getChildFragmentManager().findFragmentByTag(RecommendDialogFragment.TAG);
        assertTrue(dialog.getDialog().isShowing());
        ViewPager pages = dialog.getView().findViewById(R.id.recommendPager);
        // An adapter count alone does not mean page views exist; the pager must have laid out at
        // least one child before callers click anything.
        TestBackend.waitFor(() -> pages.getChildCount() > 0);
        return pages;
    }

    /** Taps the shown page of the item at this position; the screen it opens and the effect id. */
    private static String opened(TimelineActivity activity, ViewPager pages, int position, boolean effect) {
        pages.setCurrentItem(position, false);
        // After an unanimated jump, this waits until more than one page view is attached, so both
        // kinds of child can be found.
        TestBackend.waitFor(() -> pages.getChildCount() > 1);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Comparing with effect picks the first EffectHorizontalItemView when effect is true,
            // and the first view of any other type when it is false.
            if (pages.getChildAt(i) instanceof EffectHorizontalItemView == effect) {
                pages.getChildAt(i).performClick();
                break;
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        EffectItem item = next.getParcelableExtra("data");
        // For example, ".ui.activity.EffectDetailActivity e02" when the intent carries an
        // EffectItem under "data", or just the class name, as for the pro screen.
        return next.getComponent().getShortClassName() + (item != null ? " " + item.getId() : "");
    }

    @Test
    public void popupEffectsShowInTheDialogAndOpenTheirDetail() {
        // A null cached config means no recommend_extra_item flag, so only the popup effects are
        // paged.
        MainApplication.setCachedAdvertise(null);
        TimelineActivity activity = startTimeline(TimelineActivity.class, null);
        ViewPager pages = dialogPages(activity);
        // the 3 effects marked for the popup, no extra item without a config
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(".ui.activity.EffectDetailActivity e02", opened(activity, pages, 0, true));
    }

    @Test
    public void theConfigAddsTheProItemLastForUnpaidUsersOnly() {
        // recommend_extra_item true adds a fourth page, index 3, that opens the pro subscription
        // screen.
        MainApplication.setCachedAdvertise(new Gson().fromJson("{\"recommend_extra_item\":true}", AdvertiseModel.class));
        TimelineActivity unpaid = startTimeline(TimelineActivity.class, null);
        ViewPager pages = dialogPages(unpaid);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(".ui.activity.EphotoProSubscribeActivity", opened(unpaid, pages, 3, false));

        // The config is still set here, yet an owned subscription and a fresh timeline bring the
        // count back to 3. tearDown clears the ownership afterwards.
        BillingProcessor.setOwnedForTest(MainApplication.PRO_SUBSCRIPTION_ID, true);
        assertEquals(3, dialogPages(startTimeline(TimelineActivity.class, null)).getAdapter().getCount());
    }
}

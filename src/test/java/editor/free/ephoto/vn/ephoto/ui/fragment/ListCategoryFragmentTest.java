/*
 * Checks the category grid screen by hosting ListCategoryFragment in a bare activity against the
 * local test backend, then reading its RecyclerView adapter and the intents that clicks start. The
 * first test follows a category tile into ListEffectActivity and waits for that screen's own grid
 * to load. The second shows that a reply arriving after the fragment is removed leaves the list as
 * it was. The third shows that owning the pro subscription takes the ad row out.
 * `TestBackend.start()` runs first in every test because the fragment requests its categories as
 * soon as it is attached.
 */
package editor.free.ephoto.vn.ephoto.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.ui.activity.GalleryPhotoActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.ListEffectActivity;
import editor.free.ephoto.vn.ephoto.ui.activity.ListStickerActivity;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListCategoryAdapter;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListEffectAdapter;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;

@RunWith(RobolectricTestRunner.class)
public class ListCategoryFragmentTest {

    /**
     * Attaches the fragment to the activity's content view with `commitNow`, so its view and
     * `mRecyclerView` exist as soon as this returns.
     */
    static <F extends BaseRecyclerFragment> F host(FragmentActivity activity, F fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * `findViewHolderForAdapterPosition` returns null for rows not laid out yet, so this scrolls
     * to the row and polls until a holder is bound before returning it.
     */
    static RecyclerView.ViewHolder cell(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        TestBackend.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void categoryTileOpensItsEffectsAndTheOtherTilesTheirTools() {
        TestBackend.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListCategoryFragment fragment = host(activity, ListCategoryFragment.newInstance());
        RecyclerView rv = fragment.mRecyclerView;
        // Before the backend answers, the adapter already reports five items; the wait below then
        // requires all eight.
        assertEquals(5, rv.getAdapter().getItemCount());
        // 5 categories, the editor and sticker tiles at 2 and 3, the ad row at 4
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 8);
        GridLayoutManager manager = (GridLayoutManager) rv.getLayoutManager();
        assertEquals(ListCategoryAdapter.TYPE_AD, rv.getAdapter().getItemViewType(4));
        // The ad row at 4 spans two columns, while the category at 5 after it spans one.
        assertEquals(2, manager.getSpanSizeLookup().getSpanSize(4));
        assertEquals(1, manager.getSpanSizeLookup().getSpanSize(5));

        // `getNextStartedActivity` removes each intent from the shadow's queue as it reads it, so
        // every click is checked against its own started activity in order.
        cell(rv, 2).itemView.performClick();
        assertEquals(GalleryPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        cell(rv, 3).itemView.performClick();
        assertEquals(ListStickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        cell(rv, 0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListEffectActivity.class.getName(), intent.getComponent().getClassName());
        CategoryItem category = intent.getParcelableExtra("data");
        assertEquals("c1", category.getId());

        // Starts the effects screen with the very intent the tile click produced, so it receives
        // the category "c1" in its "data" extra.
        ListEffectActivity effects = Robolectric.buildActivity(ListEffectActivity.class, intent).setup().get();
        ListEffectFragment grid = (ListEffectFragment) effects.getSupportFragmentManager().findFragmentById(editor.free.ephoto.vn.ephoto.R.id.container);
        // c1 has 14 effects: page 1 holds 12, with the ad row at 10
        TestBackend.waitFor(() -> grid.mRecyclerView.getAdapter() instanceof ListEffectAdapter
                && grid.mRecyclerView.getAdapter().getItemCount() == 13);
        // Thirteen items means the twelve effects of page one plus one ad row.
        assertEquals(ListEffectAdapter.TYPE_AD, grid.mRecyclerView.getAdapter().getItemViewType(10));
    }

    @Test
    public void categoriesArrivingAfterTheScreenIsLeftAreDropped() {
        TestBackend.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListCategoryFragment fragment = host(activity, ListCategoryFragment.newInstance());
        // Removes the fragment while its category request is still in flight.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        OkHttpClient client = (OkHttpClient) AppClient.getClient(activity).callFactory();
        // Polls OkHttp's dispatcher until no call is running, so the reply has come back before
        // the check below.
        TestBackend.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        // Runs anything the reply posted to the main thread, so a late update would already show
        // in the count.
        shadowOf(Looper.getMainLooper()).idle();
        // Still five items, as before loading: the late categories were not applied.
        assertEquals(5, fragment.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void premiumCategoryListHasNoAdRow() {
        TestBackend.start();
        // Marks the pro subscription as owned before the fragment is created.
        BillingProcessor.setOwnedForTest(MainApplication.PRO_SUBSCRIPTION_ID, true);
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ListCategoryFragment fragment = host(activity, ListCategoryFragment.newInstance());
            RecyclerView rv = fragment.mRecyclerView;
            // Seven items is the eight of the first test without the ad row.
            TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 7);
            for (int i = 0; i < 7; i++) {
                assertTrue(rv.getAdapter().getItemViewType(i) != ListCategoryAdapter.TYPE_AD);
            }
        } finally {
            // Ownership is static state, so it is reset in `finally` even when an assertion fails,
            // to keep it from leaking into other tests.
            BillingProcessor.setOwnedForTest(MainApplication.PRO_SUBSCRIPTION_ID, false);
        }
    }
}

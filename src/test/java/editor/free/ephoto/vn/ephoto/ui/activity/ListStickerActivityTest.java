/*
 * Robolectric tests of the sticker pack list screen, run against the test backend. Choosing a pack
 * stores its id through PrefUtils, so a rebuilt screen shows that pack chosen again. A null pack
 * binds to an empty row. The native ad row appears only after the two load services have stored an
 * ad, and never for a premium user. setUp clears the ad singleton, the ads held by MainApplication
 * and every stored pack, and tearDown drops the owned subscription, so the tests do not depend on
 * the order they run in within one JVM.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.service.LoadAdmobNativeAdService;
import editor.free.ephoto.vn.ephoto.service.LoadFBNativeAdService;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListStickerAdapter;
import editor.free.ephoto.vn.ephoto.ui.model.entity.StickerCatItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetAdverClient;
import editor.free.ephoto.vn.ephoto.ui.widget.AdNativeSmallWidget;
import editor.free.ephoto.vn.ephoto.ui.widget.StickerItemWidget;
import editor.free.ephoto.vn.ephoto.usecase.AdmobNativeAdvancedUtils;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;
import editor.free.ephoto.vn.mvp.usecase.advertising.PrefAdmobUseCase;

@RunWith(RobolectricTestRunner.class)
public class ListStickerActivityTest {
    /**
     * The Robolectric application, used both for PrefUtils and for reading which services were
     * started through shadowOf.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // no ad singleton, no stored ad and no chosen pack left by an earlier test of this JVM
        Field instance = AdmobNativeAdvancedUtils.class.getDeclaredField("instance");
        // Writing null into the static field makes the next getInstance build a new instance, and
        // the ad test needs that first call because only it starts the two load services.
        instance.setAccessible(true);
        instance.set(null, null);
        MainApplication.setNativeAdsManager(null);
        MainApplication.setAppInstallAd(null);
        MainApplication.setContentAd(null);
        PrefUtils prefs = PrefUtils.getInstance(app);
        // Removing every stored pack leaves getStickerCatIds empty, so the first test can expect
        // exactly the single id it stores.
        for (StickerCatItem item : prefs.getStickerList()) prefs.removeStickerCat(item);
    }

    @After
    public void tearDown() {
        // Only the ad test sets the subscription as owned; clearing it here keeps later tests from
        // seeing a premium user.
        BillingProcessor.setOwnedForTest(MainApplication.PRO_SUBSCRIPTION_ID, false);
    }

    private static RecyclerView packs(ListStickerActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.sticker_recycler);
        // The adapter is attached only after the backend answers, so a test that read it straight
        // after setup could find none.
        TestBackend.waitFor(() -> rv.getAdapter() != null);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // RecyclerView creates holders only for laid-out positions, so the list is scrolled first
        // and then polled until the holder for that position exists.
        rv.scrollToPosition(position);
        TestBackend.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chosenPacksStayChosenAfterARestart() {
        ListStickerActivity activity = Robolectric.buildActivity(ListStickerActivity.class).setup().get();
        RecyclerView rv = packs(activity);
        // the backend's 3 packs; no ad row while no ad is stored
        assertEquals(3, rv.getAdapter().getItemCount());
        // Position 1 is the second of the backend's packs, and its row view is the
        // StickerItemWidget itself.
        StickerItemWidget stars = (StickerItemWidget) row(rv, 1);
        assertEquals("Stars", ((TextView) stars.findViewById(R.id.sticker_cat_name)).getText().toString());
        assertEquals(3, ((RecyclerView) stars.findViewById(R.id.sticker_cat_stickers)).getAdapter().getItemCount());
        assertFalse(stars.isSelected());

        // Clicking the row's select view stores the pack id, "s2" for this pack, as the only
        // chosen id.
        stars.findViewById(R.id.sticker_cat_select).performClick();
        assertEquals(Collections.singletonList("s2"), PrefUtils.getInstance(activity).getStickerCatIds());
        // The row is looked up again because the click may rebind it; its selected state must
        // follow the stored ids.
        assertTrue(row(rv, 1).isSelected());
        // The first screen is finished before a second one is built, so the second can read the
        // choice only from the stored ids.
        activity.finish();

        ListStickerActivity again = Robolectric.buildActivity(ListStickerActivity.class).setup().get();
        RecyclerView rv2 = packs(again);
        assertTrue(row(rv2, 1).isSelected());
        assertFalse(row(rv2, 0).isSelected());
        // Clicking the whole row of a chosen pack unchooses it, which empties the stored ids and
        // clears the selection.
        row(rv2, 1).performClick();
        assertTrue(PrefUtils.getInstance(again).getStickerCatIds().isEmpty());
        assertFalse(row(rv2, 1).isSelected());
    }

    @Test
    public void aNullPackRowIsLeftEmpty() {
        ListStickerActivity activity = Robolectric.buildActivity(ListStickerActivity.class).setup().get();
        RecyclerView rv = packs(activity);
        // A list holding one null item stands in for a missing pack, and binding it must leave the
        // name text empty and not throw.
        rv.setAdapter(new ListStickerAdapter(new ArrayList<StickerCatItem>(Collections.singletonList(null)), null));
        assertEquals("", ((TextView) row(rv, 0).findViewById(R.id.sticker_cat_name)).getText().toString());
    }

    @Test
    public void theAdServicesAdsShowInTheAdRowButNotToAPremiumUser() {
        // The backend's advertise config must be in MainApplication before the first getInstance,
        // and blockingFirst waits for the network answer.
        MainApplication.setAdvertise(AppClient.getClient(app).create(GetAdverClient.class).getAdvertise().blockingFirst());
        AdmobNativeAdvancedUtils ads = AdmobNativeAdvancedUtils.getInstance();
        assertFalse(ads.hasAd());
        // the first getInstance started both services; the system runs them
        for (Class<? extends Service> type : Arrays.asList(LoadAdmobNativeAdService.class, LoadFBNativeAdService.class)) {
            // getNextStartedService hands out started services in start order: the Admob loader
            // first, then the FB loader.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(type.getName(), started.getComponent().getClassName());
            // Each service is built from the intent that started it and given one start command,
            // and the loop then waits until that service has stopped itself.
            ServiceController<? extends Service> service = Robolectric.buildService(type, started).create().startCommand(0, 1);
            TestBackend.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        }
        AdmobNativeAdvancedUtils.getInstance();
        // A second getInstance reuses the existing instance and starts no further service.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(ads.hasAd());
        // the ad of the stored native slot's unit
        assertEquals("Ad unit " + PrefAdmobUseCase.getInstance().findAdmobNativeItem().getCode(),
                MainApplication.getAppInstallAd().getBody().toString());

        RecyclerView rv = packs(Robolectric.buildActivity(ListStickerActivity.class).setup().get());
        // Once an ad is stored there are four rows: the three packs and an ad row at position 1.
        assertEquals(4, rv.getAdapter().getItemCount());
        AdNativeSmallWidget adRow = (AdNativeSmallWidget) row(rv, 1);
        assertEquals(View.VISIBLE, adRow.getVisibility());
        assertEquals("Ad 1", ((TextView) adRow.findViewById(R.id.ad_headline)).getText().toString());

        BillingProcessor.setOwnedForTest(MainApplication.PRO_SUBSCRIPTION_ID, true);
        RecyclerView premium = packs(Robolectric.buildActivity(ListStickerActivity.class).setup().get());
        // For a premium user the list drops back to the three packs, with no ad row.
        assertEquals(3, premium.getAdapter().getItemCount());
        AdNativeSmallWidget widget = new AdNativeSmallWidget(app);
        // A newly built ad widget hides itself on loadAd when the user owns the subscription.
        widget.loadAd();
        assertEquals(View.GONE, widget.getVisibility());
    }
}

package editor.free.ephoto.vn.ephoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.ui.adapter.EffectDetailAdapter;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectDetail;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.PictureItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListEffect;
import editor.free.ephoto.vn.ephoto.ui.widget.ImageHorizontalListWidget;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class EffectDetailActivityTest {

    @Test
    public void detailShowsRelatedEffectsFillsASlotWithACroppedPhotoAndKeepsTheFavorite() throws Exception {
        TestBackend.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // e40: an effect of category c1 with one picture input
        EffectItem item = AppClient.getClient(host).create(GetListEffect.class).listNewEffect("", "1")
                .blockingFirst().getEffect_list()[0];
        // start records the intent on the host; the next statement builds the real activity from
        // it.
        EffectDetailActivity.start(host, item);
        EffectDetailActivity activity = Robolectric.buildActivity(EffectDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // related effects: the 13 other effects of c1, 12 on page 1 and one on page 2
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> countEffects(rv) == 12);
        // Scrolling to the last row is what asks for the next page; scrolling back to 0 then binds
        // the inputs row so its widget appears.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TestBackend.waitFor(() -> countEffects(rv) == 13);
        rv.scrollToPosition(0);
        TestBackend.waitFor(() -> activity.findViewById(R.id.imageHorizontalList) != null);
        ImageHorizontalListWidget widget = activity.findViewById(R.id.imageHorizontalList);

        View slot = ((ViewGroup) widget.findViewById(R.id.imageList)).getChildAt(0);
        // An empty slot asks for a picture with ACTION_GET_CONTENT for a result; the test answers
        // with a 300×200 PNG from the cache dir as a file uri.
        slot.performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The picked image is sent on to UCropActivity. The crop activity really runs, must finish
        // with RESULT_OK, and its result is fed back to the detail screen.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        UCropActivity cropActivity = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        shadow.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropActivity).getResultIntent());
        // The slot's label is hidden once the slot holds a cropped image.
        assertEquals(View.GONE, slot.findViewById(R.id.slotLabel).getVisibility());

        widget.findViewById(R.id.generateButton).performClick();
        Intent generate = shadow.getNextStartedActivity();
        assertEquals(ImageUploadingProcessingActivity.class.getName(), generate.getComponent().getClassName());
        // The generate intent carries the EffectDetail under "data", and its first picture input
        // must point to a file that decodes as an image.
        PictureItem picture = ((EffectDetail) generate.getParcelableExtra("data")).getEffect_info().getPicture_input()[0];
        assertNotNull(picture.getImageUri());
        assertNotNull(BitmapFactory.decodeFile(picture.getImageUri().getPath()));

        PrefUtils prefs = PrefUtils.getInstance(activity);
        // Each click flips the favorite: the first adds the effect to the stored favorites and the
        // second removes it; contains depends on EffectItem equality.
        activity.findViewById(R.id.favoriteButton).performClick();
        assertTrue(prefs.getFavoriteEffects().contains(item));
        activity.findViewById(R.id.favoriteButton).performClick();
        assertFalse(prefs.getFavoriteEffects().contains(item));
    }

    @Test
    public void withANativeAdLoadedRelatedEffectsGetAdRowsAtTwoAndNine() {
        TestBackend.start();
        // The ad is static state on MainApplication, so the finally block clears it to keep other
        // tests unaffected.
        MainApplication.setAppInstallAd(new NativeAppInstallAd("Ad", "Body", "Install"));
        try {
            EffectItem item = AppClient.getClient(RuntimeEnvironment.getApplication()).create(GetListEffect.class)
                    .listNewEffect("", "1").blockingFirst().getEffect_list()[0];
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectDetailActivity.class).putExtra("data", item);
            // the user leaves while page 1 is on its way and comes back once it is in
            ActivityController<EffectDetailActivity> controller = Robolectric.buildActivity(EffectDetailActivity.class, intent).setup();
            // Stopping before page 1 arrives checks that rows loaded while stopped are still there
            // after restart and resume.
            controller.pause().stop();
            EffectDetailActivity activity = controller.get();
            RecyclerView rv = activity.findViewById(R.id.recyclerView);
            TestBackend.waitFor(() -> countEffects(rv) == 12);
            controller.restart().resume();
            EffectDetailAdapter adapter = (EffectDetailAdapter) rv.getAdapter();
            GridLayoutManager manager = (GridLayoutManager) rv.getLayoutManager();
            // row 0 is the inputs row; the page's ads sit at 2 and 9 of the page
            assertEquals(15, adapter.getItemCount());
            for (int i = 0; i < 15; i++) {
                boolean full = i == 0 || i == 3 || i == 10;
                // The inputs row and the ads take both columns; effects take one, so two effects
                // share a row.
                assertEquals(full ? 2 : 1, adapter.getSpanSize(i, manager));
                assertEquals(i == 3 || i == 10, adapter.getItemViewType(i) == EffectDetailAdapter.TYPE_AD);
            }
        } finally {
            MainApplication.setAppInstallAd(null);
        }
    }

    private static int countEffects(RecyclerView rv) {
        int count = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) == EffectDetailAdapter.TYPE_EFFECT) count++;
        }
        return count;
    }
}

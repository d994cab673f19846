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
        long T0=System.currentTimeMillis();
        TestBackend.start();
        System.err.println("DBG 1 " + (System.currentTimeMillis()-T0));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        System.err.println("DBG 2 " + (System.currentTimeMillis()-T0));
        // e40: an effect of category c1 with one picture input
        EffectItem item = AppClient.getClient(host).create(GetListEffect.class).listNewEffect("", "1")
                .blockingFirst().getEffect_list()[0];
        EffectDetailActivity.start(host, item);
        System.err.println("DBG 3 " + (System.currentTimeMillis()-T0));
        EffectDetailActivity activity = Robolectric.buildActivity(EffectDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // related effects: the 13 other effects of c1, 12 on page 1
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        System.err.println("DBG 4 " + (System.currentTimeMillis()-T0));
        TestBackend.waitFor(() -> countEffects(rv) == 12);
        System.err.println("DBG 5 " + (System.currentTimeMillis()-T0));
        TestBackend.waitFor(() -> activity.findViewById(R.id.imageHorizontalList) != null);
        System.err.println("DBG 6 " + (System.currentTimeMillis()-T0));
        ImageHorizontalListWidget widget = activity.findViewById(R.id.imageHorizontalList);
        System.err.println("DBG 7 " + (System.currentTimeMillis()-T0));

        View slot = ((ViewGroup) widget.findViewById(R.id.imageList)).getChildAt(0);
        System.err.println("DBG 8 " + (System.currentTimeMillis()-T0));
        slot.performClick();
        System.err.println("DBG 9 " + (System.currentTimeMillis()-T0));
        ShadowActivity shadow = shadowOf(activity);
        System.err.println("DBG 10 " + (System.currentTimeMillis()-T0));
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        System.err.println("DBG 11 " + (System.currentTimeMillis()-T0));
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        System.err.println("DBG 12 " + (System.currentTimeMillis()-T0));
        File photo = new File(activity.getCacheDir(), "photo.png");
        System.err.println("DBG 13 " + (System.currentTimeMillis()-T0));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        System.err.println("DBG 14 " + (System.currentTimeMillis()-T0));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        System.err.println("DBG 15 " + (System.currentTimeMillis()-T0));
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        System.err.println("DBG 16 " + (System.currentTimeMillis()-T0));
        UCropActivity cropActivity = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        System.err.println("DBG 17 " + (System.currentTimeMillis()-T0));
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        System.err.println("DBG 18 " + (System.currentTimeMillis()-T0));
        shadow.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropActivity).getResultIntent());
        System.err.println("DBG 19 " + (System.currentTimeMillis()-T0));
        assertEquals(View.GONE, slot.findViewById(R.id.slotLabel).getVisibility());
        System.err.println("DBG 20 " + (System.currentTimeMillis()-T0));

        widget.findViewById(R.id.generateButton).performClick();
        System.err.println("DBG 21 " + (System.currentTimeMillis()-T0));
        Intent generate = shadow.getNextStartedActivity();
        System.err.println("DBG 22 " + (System.currentTimeMillis()-T0));
        assertEquals(ImageUploadingProcessingActivity.class.getName(), generate.getComponent().getClassName());
        System.err.println("DBG 23 " + (System.currentTimeMillis()-T0));
        PictureItem picture = ((EffectDetail) generate.getParcelableExtra("data")).getEffect_info().getPicture_input()[0];
        System.err.println("DBG 24 " + (System.currentTimeMillis()-T0));
        assertNotNull(picture.getImageUri());
        System.err.println("DBG 25 " + (System.currentTimeMillis()-T0));
        assertNotNull(BitmapFactory.decodeFile(picture.getImageUri().getPath()));
        System.err.println("DBG 26 " + (System.currentTimeMillis()-T0));

        PrefUtils prefs = PrefUtils.getInstance(activity);
        System.err.println("DBG 27 " + (System.currentTimeMillis()-T0));
        activity.findViewById(R.id.favoriteButton).performClick();
        System.err.println("DBG 28 " + (System.currentTimeMillis()-T0));
        assertTrue(prefs.getFavoriteEffects().contains(item));
        System.err.println("DBG 29 " + (System.currentTimeMillis()-T0));
        activity.findViewById(R.id.favoriteButton).performClick();
        System.err.println("DBG 30 " + (System.currentTimeMillis()-T0));
        assertFalse(prefs.getFavoriteEffects().contains(item));
        System.err.println("DBG 31 " + (System.currentTimeMillis()-T0));
    }

    @Test
    public void withANativeAdLoadedRelatedEffectsGetAdRowsAtTwoAndNine() {
        TestBackend.start();
        MainApplication.setAppInstallAd(new NativeAppInstallAd("Ad", "Body", "Install"));
        try {
            EffectItem item = AppClient.getClient(RuntimeEnvironment.getApplication()).create(GetListEffect.class)
                    .listNewEffect("", "1").blockingFirst().getEffect_list()[0];
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectDetailActivity.class).putExtra("data", item);
            EffectDetailActivity activity = Robolectric.buildActivity(EffectDetailActivity.class, intent).setup().get();
            RecyclerView rv = activity.findViewById(R.id.recyclerView);
            TestBackend.waitFor(() -> countEffects(rv) == 12);
            EffectDetailAdapter adapter = (EffectDetailAdapter) rv.getAdapter();
            GridLayoutManager manager = (GridLayoutManager) rv.getLayoutManager();
            // row 0 is the inputs row; the page's ads sit at 2 and 9 of the page
            assertEquals(15, adapter.getItemCount());
            for (int i = 0; i < 15; i++) {
                boolean full = i == 0 || i == 3 || i == 10;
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

/*
 * Checks that PrefAdmobUseCase, given a config set on MainApplication, returns for each slot the
 * first listed item that matches, and null for slots the config lacks. It also checks that the
 * whole config ends up stored in PrefUtils for later reads.
 */
package editor.free.ephoto.vn.mvp.usecase.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseModel;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PrefAdmobUseCaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one advertising_list entry in single-quoted JSON, which Gson's default parsing
     * accepts. Every entry gets app_id 'app'.
     */
    private static String slot(String position, String brand, String code) {
        return "{'position':'" + position + "','ad_brand':'" + brand + "','code':'" + code + "','app_id':'app'}";
    }

    @Test
    public void findersTakeTheFirstItemOfTheirSlotAndTheFreshConfigIsStored() {
        // Order matters here: findFacebookNativeItem skips n1 (admob) and returns f1, not f2.
        // findFullGenEffectItem returns g1 although its brand is adx.
        AdvertiseModel config = new Gson().fromJson("{'app_id':'app','advertising_list':["
                + slot("full_gen_effect", "adx", "g1") + "," + slot("full_gen_effect", "admob", "g2") + ","
                + slot("native_effect", "admob", "n1") + "," + slot("native_effect", "facebook", "f1") + ","
                + slot("native_effect", "facebook", "f2") + "]}", AdvertiseModel.class);
        MainApplication.setAdvertise(config);
        PrefAdmobUseCase finder = PrefAdmobUseCase.getInstance();

        assertEquals("g1", finder.findFullGenEffectItem().getCode());
        assertEquals("n1", finder.findNativeEffectItem().getCode());
        assertEquals("n1", finder.findAdmobNativeItem().getCode());
        assertEquals("f1", finder.findFacebookNativeItem().getCode());
        // The config lists no slot for these two finders, so they give null rather than an item.
        assertNull(finder.findFullStartAppItem());
        assertNull(finder.findVideoRewardItem());
        // kept for the next start
        AdvertiseModel stored = PrefUtils.getInstance(context).getAdvertise();
        assertEquals("app", stored.getApp_id());
        // Index 4 is the last entry, f2, which no finder returns. This shows the full list was
        // stored, not only the picked items.
        assertEquals("f2", stored.getAdvertising_list()[4].getCode());
    }
}

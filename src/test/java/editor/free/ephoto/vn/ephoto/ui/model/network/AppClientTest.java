/*
 * Calls the local test backend through the Retrofit client from AppClient, once synchronously for
 * categories and twice through the RxJava effect endpoint for pages 1 and 2. It checks that
 * categories come back and that page 1 is full. It also checks that page 2 holds different
 * effects, so the page argument really reaches the server.
 */
package editor.free.ephoto.vn.ephoto.ui.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import editor.free.ephoto.vn.ephoto.TestBackend;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryData;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectData;

@RunWith(RobolectricTestRunner.class)
public class AppClientTest {

    @Test
    public void loadsCategoriesAndPagesOfEffectsFromTheBackend() throws Exception {
        TestBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        // `execute()` runs the call on the test thread and `body()` gives the parsed CategoryData.
        CategoryData categories = AppClient.getClient(context).create(GetListCategory.class)
                .getCategoryList().execute().body();
        assertTrue(categories.getCategory_list().length > 0);

        GetListEffect effects = AppClient.getClient(context).create(GetListEffect.class);
        // `blockingFirst` waits for the observable's first emission, which is the parsed page.
        EffectData first = effects.listNewEffect("", "1").blockingFirst();
        EffectData second = effects.listNewEffect("", "2").blockingFirst();
        assertEquals(BackendServer.PAGE_SIZE, first.getEffect_list().length);
        assertTrue(second.getEffect_list().length > 0);
        // Page 2 must begin with a different effect than page 1, or the page argument would be
        // ignored.
        assertTrue(!first.getEffect_list()[0].equals(second.getEffect_list()[0]));
    }
}

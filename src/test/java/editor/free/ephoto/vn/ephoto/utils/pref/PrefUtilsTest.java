/*
 * Checks the list logic PrefUtils keeps in preferences as Gson JSON: the recent photo list and the
 * favorite effects list. A fresh instance is fetched and both lists are emptied before each test.
 * One test shows the recent list trimmed to the newest twenty and a repeated path moved to the
 * end. The other shows favorites matched by id alone, for both the favorite flag and removal.
 */
package editor.free.ephoto.vn.ephoto.utils.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.RecentPhotoEntity;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {
    private PrefUtils prefs;

    @Before
    public void setUp() {
        // PrefUtils is a shared instance, so both stored lists are reset to empty JSON to keep
        // tests from seeing each other's data.
        prefs = PrefUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setRecentPhotoJson("");
        prefs.setFavoriteEffectJson("");
    }

    @Test
    public void recentPhotosKeepTheNewestTwentyAndMoveARepeatToTheEnd() {
        ArrayList<RecentPhotoEntity> stored = new ArrayList<>();
        // Stores 23 photos, `/p0` to `/p22`, directly as JSON, already over the limit.
        for (int i = 0; i < 23; i++) {
            stored.add(new RecentPhotoEntity("/p" + i));
        }
        prefs.setRecentPhotoJson(new Gson().toJson(stored));

        // `/p10` is dropped from the middle and appended, giving 23 again; trimming to twenty then
        // removes `/p0` to `/p2`, so `/p3` is first and `/p10` last.
        prefs.addRecentPhoto(new RecentPhotoEntity("/p10"));

        ArrayList<RecentPhotoEntity> photos = prefs.getRecentPhotos();
        assertEquals(20, photos.size());
        assertEquals("/p3", photos.get(0).getPath());
        assertEquals("/p10", photos.get(19).getPath());
    }

    @Test
    public void favoritesMatchByIdNotByObject() {
        Gson gson = new Gson();
        prefs.addFavoriteEffect(gson.fromJson("{\"id\":\"7\",\"name\":\"a\"}", EffectItem.class));
        // `same` shares only the id "7" with the stored favorite and has no name, so a match can
        // only come from the id.
        EffectItem same = gson.fromJson("{\"id\":\"7\"}", EffectItem.class);
        EffectItem other = gson.fromJson("{\"id\":\"8\"}", EffectItem.class);

        prefs.updateFavoriteState(same);
        prefs.updateFavoriteState(other);
        assertTrue(same.isFavorite());
        assertFalse(other.isFavorite());

        // Removing through the separate `same` object still empties the list, since removal also
        // matches by id.
        prefs.removeFavoriteEffect(same);
        assertTrue(prefs.getFavoriteEffects().isEmpty());
    }
}

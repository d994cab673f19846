/*
 * Wraps the app's default SharedPreferences in one process-wide instance and stores settings,
 * counters, flags and JSON lists under fixed string keys. Each list (recent photos, favorite
 * effects, sticker categories) is handled as a read-modify-write. The whole JSON value is parsed
 * with Gson into an ArrayList, changed in memory, then serialized and stored back under the same
 * key. Face and back image paths are also kept in static fields that act as a cache in front of
 * their keys. Every write goes through apply(), so the new value is visible to the next read
 * through the same preferences before it reaches disk.
 */
package editor.free.ephoto.vn.ephoto.utils.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseModel;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.MessageEntity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.RecentPhotoEntity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.StickerCatItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.ThemeEntity;
import editor.free.ephoto.vn.ephoto.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PrefUtils {

    private final SharedPreferences preferences;
    /**
     * Shared by every caller; built from whichever Context reaches getInstance first.
     */
    private static PrefUtils instance;
    public static String placeholder = "";
    static ArrayList<EffectItem> effectItems = new ArrayList<>();

    private PrefUtils(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PrefUtils getInstance(Context context) {
        // A new instance is made only when none exists, so later calls ignore the Context they
        // pass and return the existing wrapper.
        if (instance == null || instance.preferences == null) {
            instance = new PrefUtils(context);
        }
        return instance;
    }

    public void setCountryCode(String countryCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TAG_COUNTRY_CODE", countryCode);
        editor.apply();
    }

    public String getCountryCode() {
        // Returns the literal "unknow" rather than null when no code was ever stored, so callers
        // must test for that text.
        return preferences.getString("TAG_COUNTRY_CODE", "unknow");
    }

    public void setRecentPhotoJson(String json) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("RECENT_PHOTO_ENTITY", json);
        editor.apply();
    }

    public String getRecentPhotoJson() {
        return preferences.getString("RECENT_PHOTO_ENTITY", "");
    }

    /**
     * Parse failures, including a ClassCastException from the cast below, yield an empty list. A
     * parse that yields null is returned as null, which addRecentPhoto checks for.
     */
    public ArrayList<RecentPhotoEntity> getRecentPhotos() {
        String json = getRecentPhotoJson();
        try {
            List<RecentPhotoEntity> list = new Gson().fromJson(json, new TypeToken<List<RecentPhotoEntity>>() {
            }.getType());
            return (ArrayList<RecentPhotoEntity>) list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public void addRecentPhoto(RecentPhotoEntity photo) {
        ArrayList<RecentPhotoEntity> list = getRecentPhotos();
        if (list == null) {
            list = new ArrayList<>();
        }
        final int size = list.size();
        // Trimming runs before the append, so the list is cut back to 20 and then grows by one.
        // For example, 23 stored entries lose their 3 oldest from the front, and adding a new
        // photo leaves 21.
        if (size > 20) {
            int remove = size - 20;
            for (int i = 0; i < remove; i++) {
                list.remove(0);
            }
        }
        // move an already stored photo to the end instead of duplicating it
        if(list.contains(photo)) {
            list.remove(list.indexOf(photo));
        }
        list.add(photo);

        // The TypeToken gives Gson the element type, so the same generic type is used here as when
        // getRecentPhotos reads the list back.
        String json = new Gson().toJson(list, new TypeToken<List<RecentPhotoEntity>>() {
        }.getType());
        setRecentPhotoJson(json);
    }

    public String getFavoriteEffectJson() {
        return preferences.getString("FAVORITE_EFFECT_ITEM", "");
    }

    public void setFavoriteEffectJson(String json) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("FAVORITE_EFFECT_ITEM", json);
        editor.apply();
    }

    public ArrayList<EffectItem> getFavoriteEffects() {
        String json = getFavoriteEffectJson();
        try {
            List<EffectItem> list = new Gson().fromJson(json, new TypeToken<List<EffectItem>>() {
            }.getType());
            // Covers the case where nothing is stored yet: the empty default parses to null, and
            // callers get an empty list they can add to.
            if (list == null) return new ArrayList<>();
            return (ArrayList<EffectItem>) list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * There is no duplicate check, so favoriting the same item twice stores it twice.
     * removeFavoriteEffect then deletes only the first equal entry, because List.remove(Object)
     * removes one match.
     */
    public void addFavoriteEffect(EffectItem item) {
        if (item == null) return;
        ArrayList<EffectItem> list = getFavoriteEffects();
        list.add(item);

        String json = new Gson().toJson(list, new TypeToken<List<EffectItem>>() {
        }.getType());
        setFavoriteEffectJson(json);
    }

    public void removeFavoriteEffect(EffectItem item) {
        if (item == null) return;
        ArrayList<EffectItem> list = getFavoriteEffects();
        list.remove(item);

        String json = new Gson().toJson(list, new TypeToken<List<EffectItem>>() {
        }.getType());
        setFavoriteEffectJson(json);
    }

    /**
     * Sets the item's favorite flag from membership in the stored list, using EffectItem.equals.
     * The JSON is parsed again on every call.
     */
    public void updateFavoriteState(EffectItem effectItem) {
        if (effectItem == null) return;
        ArrayList<EffectItem> list = getFavoriteEffects();
        effectItem.setFavorite(list.contains(effectItem));
    }

    /**
     * Static caches shared by all instances. A null or empty value counts as not cached, so the
     * getters below reread preferences until a non-empty path is stored.
     */
    private static String menFacePath, womenFacePath, womenFace2Path, babyFacePath, menBackPath;

    public String getMenFacePath() {
        // For example, after setMenFacePath("x") this returns "x" from the cache without reading
        // preferences. If "" was stored, each call rereads the key and still gets "".
        if (menFacePath == null || menFacePath.equals("")) {
            menFacePath = preferences.getString("TAG_PATH_MEN_FACE_V2", "");
        }
        return menFacePath;
    }

    public void setMenFacePath(String menFacePath) {
        // A null path is ignored and leaves both cache and preference unchanged. An empty string
        // is stored and makes the getter fall back to preferences.
        if (menFacePath == null) return;
        PrefUtils.menFacePath = menFacePath;
        LogUtils.debug("SamplePrefs", "men: " + menFacePath);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TAG_PATH_MEN_FACE_V2", menFacePath);
        editor.apply();
    }

    public String getWomenFacePath() {
        if (womenFacePath == null || womenFacePath.equals("")) {
            womenFacePath = preferences.getString("TAG_PATH_WOMEN_FACE_V2", "");
        }
        return womenFacePath;
    }

    public void setWomenFacePath(String womenFacePath) {
        if (womenFacePath == null) return;
        PrefUtils.womenFacePath = womenFacePath;
        LogUtils.debug("SamplePrefs", "women: " + womenFacePath);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TAG_PATH_WOMEN_FACE_V2", womenFacePath);
        editor.apply();
    }

    public String getWomenFace2Path() {
        if (womenFace2Path == null || womenFace2Path.equals("")) {
            womenFace2Path = preferences.getString("TAG_PATH_WOMEN_FACE_2_V2", "");
        }
        return womenFace2Path;
    }

    public void setBabyFacePath(String babyFacePath) {
        if (babyFacePath == null) return;
        PrefUtils.babyFacePath = babyFacePath;
        LogUtils.debug("SamplePrefs", "baby: " + babyFacePath);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TAG_PATH_BABY_FACE", babyFacePath);
        editor.apply();
    }

    public String getBabyFacePath() {
        if (babyFacePath == null || babyFacePath.equals("")) {
            babyFacePath = preferences.getString("TAG_PATH_BABY_FACE", "");
        }
        return babyFacePath;
    }

    public void setMenBackPath(String menBackPath) {
        if (menBackPath == null) return;
        PrefUtils.menBackPath = menBackPath;
        LogUtils.debug("SamplePrefs", "baby: " + menBackPath);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TAG_PATH_MEN_BACK", menBackPath);
        editor.apply();
    }

    public String getMenBackPath() {
        if (menBackPath == null || menBackPath.equals("")) {
            menBackPath = preferences.getString("TAG_PATH_MEN_BACK", "");
        }
        return menBackPath;
    }

    public void setWomenFace2Path(String womenFacePath) {
        if (womenFacePath == null) return;
        PrefUtils.womenFace2Path = womenFacePath;
        LogUtils.debug("SamplePrefs", "women: " + womenFacePath);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TAG_PATH_WOMEN_FACE_2_V2", womenFacePath);
        editor.apply();
    }

    public void saveAdvertise(AdvertiseModel model) {
        SharedPreferences.Editor editor = preferences.edit();
        String dataAver = new Gson().toJson(model);
        LogUtils.info("SamplePrefs", "dataAver: " + dataAver);
        editor.putString("TAG_ADVER", dataAver);
        editor.apply();

    }

    public AdvertiseModel getAdvertise() {
        // The "{}" default makes Gson return an AdvertiseModel with default field values, rather
        // than null, when nothing was saved.
        String advertiseStr = preferences.getString("TAG_ADVER", "{}");
        AdvertiseModel data = new Gson().fromJson(advertiseStr, AdvertiseModel.class);
        return data;
    }

    public int getOpenAppCount() {
        return preferences.getInt("TAG_NUMBER_OPEN_APP", 0);
    }

    /**
     * Reads the stored count, adds one, writes it and returns the new value. The first call
     * returns 1.
     */
    public int incrementOpenAppCount() {
        SharedPreferences.Editor editor = preferences.edit();
        int count = getOpenAppCount();
        count++;
        editor.putInt("TAG_NUMBER_OPEN_APP", count);
        editor.apply();
        return count;
    }

    public int getOpenEditorCount() {
        return preferences.getInt("TAG_NUMBER_OPEN_EDITOR", 0);
    }

    public void incrementOpenEditorCount() {
        // Any exception while updating the counter is swallowed, so the count may stay unchanged
        // without the caller knowing.
        try {
            SharedPreferences.Editor editor = preferences.edit();
            int count = getOpenEditorCount();
            count++;
            editor.putInt("TAG_NUMBER_OPEN_EDITOR", count);
            editor.apply();
        } catch (Exception e) {
            //ignore
        }
    }

    public boolean isChooseImageOpened() {
        return preferences.getBoolean("TAG_NUMBER_OPEN_CHOOSE_IMAGE", false);
    }

    /**
     * One-way flag: nothing in this code sets it back to false.
     */
    public void setChooseImageOpened() {
        SharedPreferences.Editor editor = preferences.edit();
        getOpenEditorCount();
        editor.putBoolean("TAG_NUMBER_OPEN_CHOOSE_IMAGE", true);
        editor.apply();
    }

    public ThemeEntity getTheme() {
        String str = preferences.getString("TAG_THEME", "");
        // No saved theme returns null, not a default ThemeEntity.
        if (TextUtils.isEmpty(str))
            return null;
        else {
            return new Gson().fromJson(str, ThemeEntity.class);
        }
    }

    public void saveTheme(ThemeEntity entity) {
        try {
            String json = new Gson().toJson(entity, ThemeEntity.class);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("TAG_THEME", json);
            editor.apply();
        } catch (Exception e) {
            //ignore
        }
    }

    public void markMessageRead(MessageEntity msg) {
        if (msg == null) return;
        String id = msg.getId();
        SharedPreferences.Editor editor = preferences.edit();
        // Each message gets its own boolean key made of the prefix plus its id. A null id becomes
        // the text "null" through string concatenation, so all messages with a null id share one
        // key.
        editor.putBoolean("TAG_MESSAGE" + id, true);
        editor.apply();
    }

    public boolean isMessageRead(MessageEntity msg) {
        if (msg == null) return false;
        String id = msg.getId();
        return preferences.getBoolean("TAG_MESSAGE" + id, false);
    }

    public int getFinishCreateImageCount() {
        return preferences.getInt("TAG_NUMBER_TIME_FINISH_CREATE_IMAGE", 0);
    }

    public void incrementFinishCreateImageCount() {
        SharedPreferences.Editor editor = preferences.edit();
        int count = getFinishCreateImageCount();
        count++;
        editor.putInt("TAG_NUMBER_TIME_FINISH_CREATE_IMAGE", count);
        editor.apply();
    }

    public void resetFinishCreateImageCount() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TAG_NUMBER_TIME_FINISH_CREATE_IMAGE", 0);
        editor.apply();
    }

    public int getRateShowTime() {
        // Defaults to 1 until setRateShowTime stores another value.
        return preferences.getInt("TAG_NUMBER_TIME_NEED_TO_SHOW_RATE", 1);
    }

    public void setRateShowTime(int time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TAG_NUMBER_TIME_NEED_TO_SHOW_RATE", time);
        editor.apply();
    }

    public void setNewestEffectId(String effectId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TAG_NEWEST_EFFECT_ID", effectId);
        editor.apply();
    }

    public String getNewestEffectId() {
        return preferences.getString("TAG_NEWEST_EFFECT_ID", "");
    }

    public ArrayList<StickerCatItem> getStickerList() {
        // The "[]" default makes an empty list when nothing is stored. A stored literal null would
        // still parse to null, which getStickerCatIds guards against.
        String data = preferences.getString("TAG_STICKER_LIST", "[]");
        ArrayList<StickerCatItem> list = new Gson().fromJson(data, new TypeToken<List<StickerCatItem>>() {
        }.getType());
        return list;
    }

    public ArrayList<String> getStickerCatIds() {
        ArrayList<StickerCatItem> list = getStickerList();
        ArrayList<String> result = new ArrayList<>();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                StickerCatItem catItem = list.get(i);
                result.add(catItem.getCatId());
            }
        }
        return result;
    }

    /**
     * Appends without a duplicate check, so the same category can be stored more than once.
     */
    public void addStickerCat(StickerCatItem item) {
        ArrayList<StickerCatItem> list = getStickerList();
        list.add(item);
        saveStickerList(list);
    }

    public void removeStickerCat(StickerCatItem item) {
        ArrayList<StickerCatItem> list = getStickerList();
        // The list is written back only when the item was present, avoiding a needless rewrite.
        // Matching uses StickerCatItem.equals.
        if (list.contains(item)) {
            list.remove(item);
            saveStickerList(list);
        }
    }

    /**
     * Replaces the whole stored list with the serialized form of the given one, so any entry
     * missing from it is dropped.
     */
    private void saveStickerList(ArrayList<StickerCatItem> list) {
        String data = new Gson().toJson(list, new TypeToken<List<StickerCatItem>>() {
        }.getType());
        LogUtils.debug("SamplePrefs", "data: " + data);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TAG_STICKER_LIST", data);
        editor.apply();
    }

    public void setFirebaseToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TAG_FIREBASE_TOKEN", token);
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when no token was saved.
     */
    public String getFirebaseToken() {
        return preferences.getString("TAG_FIREBASE_TOKEN", "");
    }
}

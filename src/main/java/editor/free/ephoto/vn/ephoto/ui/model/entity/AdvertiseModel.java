/*
 * Gson fills these fields from JSON keys with the same names. There are only getters, so the
 * values can't be changed after parsing. A missing key leaves its field null or false.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * The app config the server answers: the ad app id, the ad slots and the recommend extra item
 * switch.
 */
public class AdvertiseModel {
    private String app_id;
    private AdvertiseItem[] advertising_list;
    private boolean recommend_extra_item;

    public String getApp_id() {
        return app_id;
    }

    public AdvertiseItem[] getAdvertising_list() {
        return advertising_list;
    }

    public boolean isRecommend_extra_item() {
        return recommend_extra_item;
    }
}

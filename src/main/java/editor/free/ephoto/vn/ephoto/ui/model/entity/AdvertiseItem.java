/*
 * Holds one ad slot as read from the config. The fields are only read, through getters, and each
 * isFor test compares position with a fixed slot name.
 */
package editor.free.ephoto.vn.ephoto.ui.model.entity;

/**
 * One ad slot of the app config: the brand ("admob", "adx", "facebook"), the unit code, the ad
 * app id and the position it serves.
 */
public class AdvertiseItem {
    private String ad_brand;
    private String code;
    private String app_id;
    private String position;

    public String getAd_brand() {
        return ad_brand;
    }

    public String getCode() {
        return code;
    }

    public String getApp_id() {
        return app_id;
    }

    public boolean isForFullStartApp() {
        // The constant is on the left, so a null position gives false for every test instead of
        // throwing.
        return "full_start_app".equals(position);
    }

    public boolean isForFullGenEffect() {
        return "full_gen_effect".equals(position);
    }

    public boolean isForBannerPos() {
        return "banner".equals(position);
    }

    public boolean isForBannerEditor() {
        return "banner_editor".equals(position);
    }

    public boolean isForNativeEffect() {
        return "native_effect".equals(position);
    }

    public boolean isForVideoReward() {
        return "video_reward".equals(position);
    }
}

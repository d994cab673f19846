/*
 * Looks up ad placement entries in the application's advertising list, with one finder per
 * placement kind. Each finder scans the list in order and returns the first item whose matching
 * isFor flag is set, logging its code. It returns null when nothing matches. The native finders
 * can also require a given ad brand. The list is read from the app config on every call, so
 * results follow the current config, and one lazily created instance is shared through
 * getInstance.
 */
package editor.free.ephoto.vn.mvp.usecase.advertising;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseItem;
import editor.free.ephoto.vn.ephoto.utils.LogUtils;

public class PrefAdmobUseCase {
    private static PrefAdmobUseCase instance;
    private final String tag = PrefAdmobUseCase.class.getSimpleName();

    /**
     * Creates the instance on the first call and hands back that same object afterwards.
     */
    public static PrefAdmobUseCase getInstance() {
        if (instance == null)
            instance = new PrefAdmobUseCase();
        return instance;
    }

    public AdvertiseItem findFullStartAppItem() {
        for (AdvertiseItem item : MainApplication.getAppConfig().getAdvertising_list()) {
            if (item.isForFullStartApp()) {
                LogUtils.debug(tag, "startapp: " + item.getCode());
                return item;
            }
        }
        return null;
    }

    public AdvertiseItem findFullGenEffectItem() {
        for (AdvertiseItem item : MainApplication.getAppConfig().getAdvertising_list()) {
            if (item.isForFullGenEffect()) {
                LogUtils.debug(tag, "fullgen: " + item.getCode());
                return item;
            }
        }
        return null;
    }

    public AdvertiseItem findBannerItem() {
        for (AdvertiseItem item : MainApplication.getAppConfig().getAdvertising_list()) {
            if (item.isForBannerPos()) {
                LogUtils.debug(tag, "banner: " + item.getCode());
                return item;
            }
        }
        return null;
    }

    public AdvertiseItem findBannerEditorItem() {
        for (AdvertiseItem item : MainApplication.getAppConfig().getAdvertising_list()) {
            if (item.isForBannerEditor()) {
                LogUtils.debug(tag, "bannereditor: " + item.getCode());
                return item;
            }
        }
        return null;
    }

    /**
     * Ignores the brand, so it returns the first native item of any brand. The private
     * brand-filtered overload below gives a narrower match.
     */
    public AdvertiseItem findNativeEffectItem() {
        for (AdvertiseItem item : MainApplication.getAppConfig().getAdvertising_list()) {
            if (item.isForNativeEffect()) {
                LogUtils.debug(tag, "native: " + item.getCode());
                return item;
            }
        }
        return null;
    }

    /**
     * Same first-match scan, using isForNativeEffect, among the items of the "admob" brand.
     */
    public AdvertiseItem findAdmobNativeItem() {
        return findNativeEffectItem("admob");
    }

    /**
     * Same first-match scan, using isForNativeEffect, among the items of the "facebook" brand.
     */
    public AdvertiseItem findFacebookNativeItem() {
        return findNativeEffectItem("facebook");
    }

    private AdvertiseItem findNativeEffectItem(String adBrand) {
        for (AdvertiseItem item : MainApplication.getAppConfig().getAdvertising_list()) {
            // The brand is the receiver of equals, so an item whose brand is null just fails the
            // match instead of throwing.
            if (item.isForNativeEffect() && adBrand.equals(item.getAd_brand())) {
                LogUtils.debug(tag, "native " + adBrand + ": " + item.getCode());
                return item;
            }
        }
        return null;
    }

    public AdvertiseItem findVideoRewardItem() {
        for (AdvertiseItem item : MainApplication.getAppConfig().getAdvertising_list()) {
            if (item.isForVideoReward()) {
                LogUtils.debug(tag, "video: " + item.getCode());
                return item;
            }
        }
        return null;
    }
}

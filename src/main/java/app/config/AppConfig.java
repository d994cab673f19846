/*
 * Answers feature switches from whatever config MainApplication holds at the moment of the call.
 * getInstance lazily makes one shared instance, and each query reads the config afresh instead of
 * keeping a copy.
 */
package app.config;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseModel;

/**
 * Switches of the app config the backend serves (MainApplication.getAppConfig()).
 */
public class AppConfig {
    private static AppConfig instance;

    public static AppConfig getInstance() {
        if (instance == null)
            instance = new AppConfig();
        return instance;
    }

    /**
     * False while no config is loaded.
     */
    public boolean isRecommendExtraItemEnabled() {
        AdvertiseModel config = MainApplication.getAppConfig();
        // Reads the current config on every call, so a config set later through setAdvertise is
        // seen at once.
        return config != null && config.isRecommend_extra_item();
    }
}

// Stand-in for Facebook Audience Network com.facebook.ads.NativeAd: a plain ad holding its texts.
package com.facebook.ads;

import java.util.EnumSet;

public class NativeAd {
    private final String adTitle;
    private final String adBody;
    private final String adCallToAction;

    /**
     * Package-private and filled with fixed texts, unlike the real NativeAd, which apps build from
     * a context and placement id and which loads its own content.
     */
    NativeAd(String adTitle, String adBody, String adCallToAction) {
        this.adTitle = adTitle;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdBody() {
        return adBody;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public enum MediaCacheFlag {
        NONE,
        ICON,
        IMAGE,
        VIDEO;

        public static final EnumSet<MediaCacheFlag> ALL = EnumSet.allOf(MediaCacheFlag.class);
    }
}

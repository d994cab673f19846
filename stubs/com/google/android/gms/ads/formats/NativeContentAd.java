// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.formats.NativeContentAd: a
// plain ad holding its texts.
package com.google.android.gms.ads.formats;

public class NativeContentAd {
    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;

    /**
     * Public and concrete, unlike the real abstract class, whose ads only the SDK's loader
     * creates.
     */
    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}

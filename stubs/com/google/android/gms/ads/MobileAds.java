// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.MobileAds: no network, no SDK.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}

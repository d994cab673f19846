// Stand-in for Constants of the AnjLab "android-inapp-billing-v3" library: the response codes the
// billing stand-in reports.
package com.anjlab.android.iab.v3;

public class Constants {
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
}

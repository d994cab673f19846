// Stand-in for TransactionDetails of the AnjLab "android-inapp-billing-v3" library: the details of
// a purchase, which the billing stand-in never makes.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
    public final String productId;

    public TransactionDetails(String productId) {
        this.productId = productId;
    }
}

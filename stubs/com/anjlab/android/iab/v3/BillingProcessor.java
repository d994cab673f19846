// Stand-in for BillingProcessor of the AnjLab "android-inapp-billing-v3" library (Google Play
// in-app billing). There is no store here: nothing is owned, and every purchase or subscribe
// flow ends as cancelled by the user. Only a test may mark a product owned, through
// setOwnedForTest.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

    /**
     * Callbacks of the billing processor; they arrive on the main thread.
     */
    public interface IBillingHandler {
        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private static final Set<String> ownedProducts = new HashSet<>();

    private IBillingHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context and license key are ignored and initialization always succeeds, whereas the real
     * processor binds to the Play billing service and uses the key to verify purchase signatures.
     */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
        mainHandler.post(() -> {
            if (this.handler != null) {
                this.handler.onBillingInitialized();
            }
        });
    }

    /**
     * For tests only: marks a product or subscription id as owned (or not) for every processor.
     */
    public static void setOwnedForTest(String productId, boolean owned) {
        synchronized (ownedProducts) {
            if (owned) {
                ownedProducts.add(productId);
            } else {
                ownedProducts.remove(productId);
            }
        }
    }

    /**
     * Loads nothing and reports success, while the real call queries Google Play and refreshes its
     * cache of owned purchases.
     */
    public boolean loadOwnedPurchasesFromGoogle() {
        return true;
    }

    public boolean isPurchased(String productId) {
        synchronized (ownedProducts) {
            return ownedProducts.contains(productId);
        }
    }

    public boolean isSubscribed(String productId) {
        return isPurchased(productId);
    }

    public boolean subscribe(Activity activity, String productId) {
        return startFlow(productId);
    }

    /**
     * The flow starts and then ends as cancelled by the user: onBillingError with
     * BILLING_RESPONSE_RESULT_USER_CANCELED on the main thread.
     */
    private boolean startFlow(String productId) {
        mainHandler.post(() -> {
            if (handler != null) {
                handler.onBillingError(Constants.BILLING_RESPONSE_RESULT_USER_CANCELED, null);
            }
        });
        return true;
    }

    /**
     * No store activity is ever started, so no result belongs to this processor.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        handler = null;
    }
}

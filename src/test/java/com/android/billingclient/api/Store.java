package com.android.billingclient.api;

import java.util.List;

/** Test-only access to the billing stand-in's store: the one way to make it sell a product. */
public final class Store {
    private Store() {}

    /** The store completes the next billing flow for this product. */
    public static void approve(String productId) {
        BillingClient.approved.add(productId);
    }

    public static List<Purchase> purchases() {
        return BillingClient.purchases;
    }

    public static void reset() {
        BillingClient.approved.clear();
        BillingClient.purchases.clear();
    }
}

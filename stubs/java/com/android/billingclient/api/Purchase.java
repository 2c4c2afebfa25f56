// Stand-in for Google Play Billing (a billing service, not rebuilt here); see BillingClient.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * getPurchaseState always gives PURCHASED, whereas the real library can report a pending purchase;
 * each purchase holds exactly one product.
 */
public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final List<String> products;
    final String productType;
    private final String orderId, purchaseToken;
    boolean acknowledged;

    Purchase(String productId, String productType, String orderId, String purchaseToken) {
        this.products = Collections.singletonList(productId);
        this.productType = productType;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }
}

// Stand-in for Google Play Billing (a billing service, not rebuilt here). It connects at once and
// answers as the store does for a user who has bought nothing: no purchases, and every billing flow
// ends with USER_CANCELED. Product details come from the store's catalogue, san_pham.json beside
// this class. The store sells a product only once the tests have approved it (see `approved`).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** What the store has sold to this user, kept by the store across clients. */
    static final List<Purchase> purchases = new ArrayList<>();
    /** Products whose next billing flow the store completes. Nothing outside this package adds to it. */
    static final Set<String> approved = new HashSet<>();

    private final PurchasesUpdatedListener listener;
    private final List<ProductDetails> catalogue;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        InputStreamReader reader = new InputStreamReader(
                BillingClient.class.getResourceAsStream("san_pham.json"), StandardCharsets.UTF_8);
        catalogue = Arrays.asList(new Gson().fromJson(reader, ProductDetails[].class));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.productType.equals(params.productType)) list.add(purchase);
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product asked : params.productList) {
            for (ProductDetails details : catalogue) {
                if (details.getProductId().equals(asked.productId) && details.productType.equals(asked.productType)) {
                    list.add(details);
                }
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        if (approved.remove(details.getProductId())) {
            Purchase purchase = new Purchase(details.getProductId(), details.productType,
                    "GPA." + (purchases.size() + 1), UUID.randomUUID().toString());
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) purchase.acknowledged = true;
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }
}

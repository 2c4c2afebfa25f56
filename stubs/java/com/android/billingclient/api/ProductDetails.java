// Stand-in for Google Play Billing (a billing service, not rebuilt here); see BillingClient.
// Filled by Gson from the catalogue, san_pham.json.
package com.android.billingclient.api;

import java.util.List;

/**
 * Gson fills these private fields from the catalogue entries; a field an entry lacks stays null,
 * and the getters return it as it is.
 */
public class ProductDetails {
    private String productId;
    String productType;
    private List<SubscriptionOfferDetails> subscriptionOfferDetails;

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static class SubscriptionOfferDetails {
        private String basePlanId, offerToken;
        private PricingPhases pricingPhases;

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private List<PricingPhase> pricingPhaseList;

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static class PricingPhase {
        private String formattedPrice;

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}

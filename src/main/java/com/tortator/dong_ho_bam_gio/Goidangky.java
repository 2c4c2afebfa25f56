/*
 * Holds one purchasable subscription choice: the billing library's product details, the offer
 * token chosen for it and a price string, all set at construction and read back through getters.
 */
package com.tortator.dong_ho_bam_gio;

import com.android.billingclient.api.ProductDetails;

public class Goidangky {
    private ProductDetails ProductDetails;
    private String SelectedOfferToken;
    private String Gia_san_pham;

    public Goidangky(com.android.billingclient.api.ProductDetails productDetails, String selectedOfferToken, String gia_san_pham) {
        ProductDetails = productDetails;
        SelectedOfferToken = selectedOfferToken;
        Gia_san_pham = gia_san_pham;
    }

    public com.android.billingclient.api.ProductDetails getProductDetails() {
        return ProductDetails;
    }

    public String getSelectedOfferToken() {
        return SelectedOfferToken;
    }

    public String getGia_san_pham() {
        return Gia_san_pham;
    }
}

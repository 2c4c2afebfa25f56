/*
 * Sells two Google Play items through the Play Billing client: a one-time product
 * "khong_chua_quang_cao" and a subscription "dangky_theonam" on base plan "goi1". Each time the
 * screen resumes, it connects, queries owned in-app and subscription purchases, stores two
 * booleans in SharedPreferences and restyles the two buttons, then loads the subscription's price
 * and offer token into goidangky. Tapping btn_mua connects again, fetches the one-time product and
 * launches its purchase; tapping btn_dangky launches the subscription once goidangky is set.
 * Finished purchases come back through purchasesUpdatedListener, are acknowledged in
 * handlePurchase, and the acknowledge listeners store the result. A hidden tv_review collects a
 * running log with the newest entries first.
 */
package com.tortator.dong_ho_bam_gio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;

import java.util.List;

public class MainActivity_Thanhtoan_Nangcap extends AppCompatActivity {

    private ImageButton btn_back;
    private Button btn_mua,btn_dangky;
    private TextView tv_review,tv_goi_dangky;
    private BillingClient billingClient;
    /**
     * Mirrors the stored "google_billing_khong_chua_quang_cao" flag. It is reset to false at the
     * start of each in-app purchase query and set true only by a PURCHASED match or a successful
     * acknowledgment.
     */
    private Boolean booblean_khongchuaquangcao;
    /**
     * Same role for the subscription, paired with the "google_billing_dangky_theonam" preference
     * key.
     */
    Boolean booblean_dangkytheonam;
    /**
     * string_sanpham_mua holds the product id searched for when buying. string_review is the log
     * shown in tv_review; every update prepends a line, so the newest entry is at the top.
     */
    private String string_sanpham_mua="",string_review="\nQuy trình mua hàng";
    /**
     * Stays null until the subscription details query finds the "goi1" base plan, and the
     * subscribe button ignores taps until then.
     */
    private Goidangky goidangky=null;
    /**
     * Loads the last stored flags so the fields hold values before any billing query answers, and
     * builds the one BillingClient that every method here uses. purchasesUpdatedListener is a
     * field initialized at construction, so it is already set when it is passed to the builder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_thanhtoan_nangcap);
        getSupportActionBar().hide();
        btn_mua=findViewById(R.id.btn_mua);
        btn_dangky=findViewById(R.id.btn_dangky);
        tv_review=findViewById(R.id.tv_review);
        tv_goi_dangky=findViewById(R.id.tv_goi_dangky);
        tv_review.setText(string_review);
        tv_review.setVisibility(View.GONE);
        // Keys that have never been written read as false (see loadData_boolean), so a first run
        // starts with neither item owned.
        booblean_khongchuaquangcao=loadData_boolean("google_billing_khong_chua_quang_cao");
        booblean_dangkytheonam=loadData_boolean("google_billing_dangky_theonam");

        // The Billing Library requires pending purchases to be enabled on the builder. With
        // one-time products enabled, a purchase can be reported before it is paid, and
        // handlePurchase acts only once it is PURCHASED.
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()// If you want to accept one-time items.
                        .build()
                )
                .build();

        btn_mua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_buy_billing();
            }
        });

        // goidangky supplies the ProductDetails and offer token gathered in
        // Show_products_available_to_subs; a tap before that query succeeds does nothing.
        btn_dangky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(goidangky!=null){
                    Launch_the_purchase_subs(goidangky.getProductDetails(),goidangky.getSelectedOfferToken());
                }
            }
        });

        //quay về màn hình chọn
        btn_back=findViewById(R.id.imagebutton_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to MainActivity_Select and finishes this screen so it does not stay on
                // the back stack.
                Intent home = new Intent(MainActivity_Thanhtoan_Nangcap.this, MainActivity_Select.class);
                startActivity(home);
                finish();
            }
        });
    }

    /**
     * Queries Play again on every resume, including the return from a billing flow, so the flags
     * and buttons follow what Play reports rather than only the stored values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Fetching_purchases();
    }

    /**
     * Receives the outcome of every launchBillingFlow call. With OK and a non-null list, each
     * purchase goes to handlePurchase; a user cancel shows a snackbar; any other response code is
     * dropped without feedback.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.nguoidungdahuymuaungdung),Snackbar.LENGTH_LONG).show();
            }
        }
    };

    //kiểm tra tình trạng người dúng thực hiện thanh toán
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        // Called after handlePurchase acknowledges a "khong_chua_quang_cao" purchase. Only an OK
        // result stores true, sets the field and marks btn_mua as done; on any other code nothing
        // changes until the next Fetching_purchases run.
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if (billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK){
                save_boolean("google_billing_khong_chua_quang_cao",true);
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.bandanangcapthanhcong),Snackbar.LENGTH_LONG).show();
                booblean_khongchuaquangcao=true;
                btn_mua.setText(getString(R.string.bandanangcapthanhcong));
                btn_mua.setBackgroundColor(getResources().getColor(R.color.nau));
            }
        }
    };

    //kiểm tra tình trạng người dúng thực hiện đăng ký
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener_dangky = new AcknowledgePurchaseResponseListener() {
        // Subscription counterpart of the listener above, writing the
        // "google_billing_dangky_theonam" key and restyling btn_dangky.
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if (billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK){
                save_boolean("google_billing_dangky_theonam",true);
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.bandadangkythanhcong),Snackbar.LENGTH_LONG).show();
                booblean_dangkytheonam=true;
                btn_dangky.setText(getString(R.string.bandadangkythanhcong));
                btn_dangky.setBackgroundColor(getResources().getColor(R.color.nau));
            }
        }
    };

    //kiểm tra thanh toán
    private void Fetching_purchases(){
        // Opens a connection on each call. Once setup is OK, it fires two independent asynchronous
        // purchase queries and the product details request without waiting between them, so their
        // callbacks can finish in any order. On disconnect the whole method runs again, repeating
        // both queries.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                    // Log lines are prepended. For one purchase holding one
                                    // product, the top reads the product id line, then "List
                                    // id_purchase: 1", then "List purchases: 1".
                                    string_review="\nList purchases: "+list.size()+string_review;
                                    tv_review.setText(string_review);
                                    // Cleared before the loop so that a purchase Play no longer
                                    // reports turns the flag off; it becomes true again only if
                                    // some owned purchase matches below.
                                    booblean_khongchuaquangcao=false;
                                    for (Purchase purchase: list){
                                        string_review="\nList id_purchase: "+purchase.getProducts().size()+string_review;
                                        tv_review.setText(string_review);
                                        for (int i=0;i<purchase.getProducts().size();i++){
                                            string_review="\nList id_product_purchase: "+purchase.getProducts().get(i)+string_review;
                                            tv_review.setText(string_review);
                                            // contains is a substring test, so any product id that
                                            // includes "khong_chua_quang_cao" counts.
                                            // kiemtra_damuasanpham only sets the flag;
                                            // acknowledging happens in handlePurchase.
                                            if(purchase.getProducts().get(i).contains("khong_chua_quang_cao")){
                                                kiemtra_damuasanpham(purchase);
                                            }
                                        }
                                    }
                                    // Overwrites the stored value with the query result, so the
                                    // preference follows Play on each resume, including turning
                                    // back to false.
                                    save_boolean("google_billing_khong_chua_quang_cao",booblean_khongchuaquangcao);

                                    if(booblean_khongchuaquangcao) {
                                        btn_mua.setText(getString(R.string.bandanangcapthanhcong));
                                        btn_mua.setBackgroundColor(getResources().getColor(R.color.nau));
                                    }else{
                                        btn_mua.setText(getString(R.string.nangcap));
                                        btn_mua.setBackgroundColor(getResources().getColor(R.color.color_nangcap));
                                    }
                                }
                            }
                    );
                    // Same pass for subscriptions. queryPurchasesAsync with SUBS returns active
                    // subscriptions, so an expired "dangky_theonam" leaves the flag false.
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                                    string_review="\nList purchases: "+list.size()+string_review;
                                    tv_review.setText(string_review);
                                    booblean_dangkytheonam=false;
                                    for (Purchase purchase: list){
                                        string_review="\nList id_purchase: "+purchase.getProducts().size()+string_review;
                                        tv_review.setText(string_review);
                                        for (int i=0;i<purchase.getProducts().size();i++){
                                            // Besides the product id, each subscription log line
                                            // carries the order id and the purchase token.
                                            string_review="\nList id_product_purchase: "+purchase.getProducts().get(i)+"_orderID:"+purchase.getOrderId()+"_Token:"+purchase.getPurchaseToken()+string_review;
                                            tv_review.setText(string_review);
                                            if(purchase.getProducts().get(i).contains("dangky_theonam")){
                                                kiemtra_dadangkysanpham(purchase);
                                            }
                                        }
                                    }
                                    save_boolean("google_billing_dangky_theonam",booblean_dangkytheonam);

                                    if(booblean_dangkytheonam) {
                                        btn_dangky.setText(getString(R.string.bandadangkythanhcong));
                                        btn_dangky.setBackgroundColor(getResources().getColor(R.color.nau));
                                    }else{
                                        btn_dangky.setText(getString(R.string.dangky));
                                        btn_dangky.setBackgroundColor(getResources().getColor(R.color.color_nangcap));
                                    }
                                }
                            }
                    );
                    // Loads the subscription price and offer token into goidangky so that
                    // btn_dangky can launch. It does not wait for the two purchase queries above.
                    Show_products_available_to_subs();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection by calling the startConnection() method again.
                Fetching_purchases();
            }
        });
    }

    /**
     * Opens a billing connection and, when setup is OK, starts the one-time purchase path through
     * Show_products_available_to_buy. A failed setup ends without feedback; a disconnect calls
     * this method again.
     */
    private void start_buy_billing(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query products here.
                    Show_products_available_to_buy();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection by calling the startConnection() method again.
               start_buy_billing();
            }
        });
    }

    /**
     * Connect-then-query wrapper for the subscription details, with the same
     * call-again-on-disconnect pattern as start_buy_billing.
     */
    private void start_subs_billing(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query products here.
                    Show_products_available_to_subs();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection by calling the startConnection() method again.
                start_subs_billing();
            }
        });
    }

    /**
     * Asks Play for the SUBS details of "dangky_theonam" and scans every offer of every returned
     * product for base plan "goi1". The first match fills goidangky with the product, that offer's
     * token and the formatted price of its first pricing phase, then shows the fee text.
     */
    private void Show_products_available_to_subs(){
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("dangky_theonam")
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build()
                                )
                        )
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                        string_review="\nproductDetailsList: "+list.size()+string_review;
                        tv_review.setText(string_review);
                        // An empty list, whatever the response code, shows the connection error
                        // snackbar and leaves goidangky as it was.
                        if(list.size()!=0){
                            for (int i=0;i<list.size();i++){
                                string_review="\nproductDetails_sub: "+list.get(i).getProductId()+string_review;
                                for (int j=0;j<list.get(i).getSubscriptionOfferDetails().size();j++){
                                    string_review="\nproductDetails_offer: "+list.get(i).getSubscriptionOfferDetails().get(j).getBasePlanId()+string_review;
                                    if(list.get(i).getProductId().equals("dangky_theonam")&& list.get(i).getSubscriptionOfferDetails().get(j).getBasePlanId().equals("goi1")){
                                        goidangky=new Goidangky(
                                                list.get(i),
                                                list.get(i).getSubscriptionOfferDetails().get(j).getOfferToken(),
                                                list.get(i).getSubscriptionOfferDetails().get(j).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()
                                        );
                                        // With a formatted price of "$9.99", the text becomes the
                                        // chiphidangky string, a space, "$9.99/ " and the nam
                                        // string.
                                        String string_muc_phi=getString(R.string.chiphidangky)+" "+goidangky.getGia_san_pham()+"/ "+getString(R.string.nam);
                                        tv_goi_dangky.setText(string_muc_phi);
                                        string_review="\ngetOfferToken: "+list.get(i).getSubscriptionOfferDetails().get(j).getOfferToken()+string_review;
                                        // The return leaves the whole callback at the first match,
                                        // so later offers and products are not examined and the
                                        // tv_review.setText below is skipped. The entries added
                                        // here appear only at the next log update.
                                        return;
                                    }
                                }
                                tv_review.setText(string_review);
                            }
                        }else{
                            Snackbar.make(findViewById(android.R.id.content), getString(R.string.loiketnoi),Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }

    /**
     * Fixes the one-time product id, queries its INAPP details, and hands the first returned
     * product with exactly that id to Launch_the_purchase_flow. The purchase result arrives later
     * in purchasesUpdatedListener.
     */
    private void Show_products_available_to_buy(){
        string_sanpham_mua="khong_chua_quang_cao";
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(string_sanpham_mua)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()
                                )
                        )
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                        string_review="\nproductDetailsList: "+list.size()+string_review;
                        tv_review.setText(string_review);
                        // As in the subscription query, an empty list from any response code shows
                        // the connection error snackbar and no flow starts.
                        if(list.size()!=0){
                            for (int i=0;i<list.size();i++){
                                string_review="\nproductDetails: "+list.get(i).getProductId()+string_review;
                                tv_review.setText(string_review);
                                if(list.get(i).getProductId().equals(string_sanpham_mua)){
                                    Launch_the_purchase_flow(list.get(i));
                                    break;
                                }
                            }
                        }else{
                            Snackbar.make(findViewById(android.R.id.content), getString(R.string.loiketnoi),Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }

    /**
     * Wraps one ProductDetails in the flow parameters and opens Play's purchase sheet over this
     * activity. The returned BillingResult only tells whether the sheet opened; the purchase
     * itself is reported to purchasesUpdatedListener.
     */
    private void Launch_the_purchase_flow(ProductDetails productDetails){
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(productDetails)
                                .build()
                );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // Launch the billing flow
        BillingResult billingResult = billingClient.launchBillingFlow(MainActivity_Thanhtoan_Nangcap.this, billingFlowParams);
    }

    /**
     * Subscription variant: Play needs the offer token of the chosen offer to buy a subscription,
     * here the "goi1" token held by goidangky.
     */
    private void Launch_the_purchase_subs(ProductDetails productDetails, String selectedOfferToken){
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(productDetails)
                                // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                // for a list of offers that are available to the user
                                .setOfferToken(selectedOfferToken)
                                .build()
                );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // Launch the billing flow
        BillingResult billingResult = billingClient.launchBillingFlow(MainActivity_Thanhtoan_Nangcap.this, billingFlowParams);
    }

    //save data
    private void save_boolean( String keyname,boolean check) {
        // Both helpers use the same private preferences file, so the keys written here are what
        // onCreate reads back. apply updates the in-memory values at once and writes to disk in
        // the background.
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(keyname, check);
        editor.apply();
    }
    //load data
    private boolean loadData_boolean( String keyName) {
        SharedPreferences sharedPreferences = getSharedPreferences("ung_dung_dong_ho_bam_gio", MODE_PRIVATE);
        // false is returned when the key has never been written.
        Boolean check = sharedPreferences.getBoolean(keyName,false);
        return check;
    }

    /**
     * Acknowledges purchases delivered by purchasesUpdatedListener. Each product id is matched by
     * substring against the two known items. Only PURCHASED purchases that are not yet
     * acknowledged are sent, each with the listener for its item, so a pending purchase waits for
     * a later update.
     */
    void handlePurchase(@NonNull Purchase purchase) {
        for (int i = 0; i < purchase.getProducts().size(); i++) {
            // A product id containing both substrings takes this first branch, because the second
            // test is an else-if.
            if (purchase.getProducts().get(i).contains("khong_chua_quang_cao")) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Acknowledge the purchase if it hasn't already been acknowledged.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                    }
                }
            } else if (purchase.getProducts().get(i).contains("dangky_theonam")) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Acknowledge the purchase if it hasn't already been acknowledged.
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener_dangky);
                    }
                }
            }
        }
    }

    /**
     * Sets the in-app flag only for a PURCHASED purchase and never clears it; Fetching_purchases
     * resets the flag before scanning.
     */
    private void kiemtra_damuasanpham(Purchase purchase){
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                booblean_khongchuaquangcao=true;
        }
    }

    /**
     * Subscription counterpart, setting booblean_dangkytheonam only for a PURCHASED purchase.
     */
    private void kiemtra_dadangkysanpham(Purchase purchase){
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            booblean_dangkytheonam=true;
        }
    }
}

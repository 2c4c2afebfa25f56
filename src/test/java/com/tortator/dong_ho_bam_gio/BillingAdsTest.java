/*
 * Checks how purchases drive ads. Without purchases, the stopwatch and four other screens show a
 * banner and a purchase attempt ends cancelled. Approved purchases are acknowledged, saved to
 * preferences and hide every banner, and the stopwatch rebuilds the purchase flags from the store
 * when it starts. Store keeps its approvals and purchases in static lists, so forgetPurchases
 * clears them after each test to keep tests apart.
 */
package com.tortator.dong_ho_bam_gio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.Store;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingAdsTest {
    /**
     * These are the screens besides the stopwatch that carry an ad container; both banner tests
     * walk all of them.
     */
    private static final Class<?>[] AD_SCREENS = {Activity_Them_Noidung_Moi.class, Activity_Chinhsua_Noidung.class,
            Activity_Them_Doituong_Moi.class, Activity_Chinhsua_Doituong.class};

    @After
    public void forgetPurchases() {
        Store.reset();
    }

    /**
     * Returns null when no snackbar is showing, so a comparison against it fails with a readable
     * value rather than a NullPointerException.
     */
    private static String snackbar(Activity screen) {
        TextView text = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * A banner counts as shown only when its container is visible and the first child is an AdView
     * reading "Ad".
     */
    private static void assertBanner(Activity screen) {
        ViewGroup container = screen.findViewById(R.id.ad_view_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("Ad", ((AdView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void unpaidUserSeesBannersAndThePurchaseIsCancelled() {
        assertBanner(Ui.stopwatch());
        for (Class<?> screen : AD_SCREENS) assertBanner(Ui.start(screen.asSubclass(Activity.class)));

        Activity upgrade = Ui.start(MainActivity_Thanhtoan_Nangcap.class);
        assertEquals(upgrade.getString(R.string.nangcap), Ui.text(upgrade, R.id.btn_mua));
        assertEquals(upgrade.getString(R.string.dangky), Ui.text(upgrade, R.id.btn_dangky));
        assertEquals(upgrade.getString(R.string.chiphidangky) + " 199.000 ₫/ " + upgrade.getString(R.string.nam),
                Ui.text(upgrade, R.id.tv_goi_dangky));
        // Nothing is approved, so the flow ends as a cancellation. The flag is read with a default
        // of true, so the check passes only if false was actually written.
        Ui.click(upgrade, R.id.btn_mua);
        assertEquals(upgrade.getString(R.string.nguoidungdahuymuaungdung), snackbar(upgrade));
        assertFalse(Ui.prefs().getBoolean("google_billing_khong_chua_quang_cao", true));
    }

    @Test
    public void paidPurchasesAreAcknowledgedSavedAndRemoveAds() {
        Store.approve("khong_chua_quang_cao");
        Activity upgrade = Ui.start(MainActivity_Thanhtoan_Nangcap.class);
        Ui.click(upgrade, R.id.btn_mua);
        // Purchases are recorded in the order they complete: index 0 is the one-time product and
        // index 1 below is the subscription.
        assertTrue(Store.purchases().get(0).isAcknowledged());
        assertTrue(Ui.prefs().getBoolean("google_billing_khong_chua_quang_cao", false));
        assertEquals(upgrade.getString(R.string.bandanangcapthanhcong), Ui.text(upgrade, R.id.btn_mua));

        Store.approve("dangky_theonam");
        Ui.click(upgrade, R.id.btn_dangky);
        assertTrue(Store.purchases().get(1).isAcknowledged());
        assertTrue(Ui.prefs().getBoolean("google_billing_dangky_theonam", false));
        assertEquals(upgrade.getString(R.string.bandadangkythanhcong), Ui.text(upgrade, R.id.btn_dangky));

        // Ads are checked only once both purchases are held, so this test does not show which one
        // alone hides them.
        assertEquals(View.GONE, Ui.stopwatch().findViewById(R.id.ad_view_container).getVisibility());
        for (Class<?> screen : AD_SCREENS) {
            assertEquals(View.GONE, Ui.start(screen.asSubclass(Activity.class)).findViewById(R.id.ad_view_container).getVisibility());
        }
    }

    @Test
    public void stopwatchReadsThePurchasesFromTheStore() {
        Store.approve("dangky_theonam");
        Ui.click(Ui.start(MainActivity_Thanhtoan_Nangcap.class), R.id.btn_dangky);
        // With preferences wiped, the store is the only remaining source, so the flags read after
        // the stopwatch opens must come from querying it.
        Ui.prefs().edit().clear().commit();
        Ui.stopwatch();
        assertTrue(Ui.prefs().getBoolean("google_billing_dangky_theonam", false));
        assertFalse(Ui.prefs().getBoolean("google_billing_khong_chua_quang_cao", true));

        // After the reset the store has no purchase. Reading with a default of true proves the
        // earlier true was overwritten with false, not merely left alone.
        Store.reset();
        Ui.stopwatch();
        assertFalse(Ui.prefs().getBoolean("google_billing_dangky_theonam", true));
    }
}

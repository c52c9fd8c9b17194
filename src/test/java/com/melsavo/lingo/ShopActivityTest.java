/*
 * Drives ShopActivity against the BillingClient stub, which posts every answer to the main looper,
 * so nothing from the store reaches the screen until a test idles that looper. The stub's state is
 * static and outlives a test, so the @Before method refills its catalogue with four products and
 * resets flow answers. Taps go through tap, which idles the looper and returns the latest toast,
 * the way the activity reports each billing answer.
 */
package com.melsavo.lingo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Before
    public void storeSellsEverything() {
        BillingClient.catalogue.clear();
        BillingClient.catalogue.addAll(Arrays.asList(new ProductDetails("sku_3hints", "1,99 zł"),
                new ProductDetails("sku_10hints", "4,99 zł"), new ProductDetails("sku_25_hints", "9,99 zł"),
                new ProductDetails("sku_disableads", "7,99 zł")));
        // Nulls make each billing flow answer USER_CANCELED with no purchases, undoing any answer
        // an earlier test set.
        BillingClient.answerBillingFlows(null, null);
    }

    private ShopActivity open() {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).create().get();
        // Without this idle, the connection and product queries the activity starts stay queued
        // and no prices appear.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String textOf(ShopActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibilityOf(ShopActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String tap(ShopActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensFetchingThenShowsTheStoresPrices() {
        Settings.defLang = "en";
        // Built without open so the text can be read before the looper runs, while the product
        // query is still pending.
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).create().get();
        assertEquals("Fetching products…", textOf(activity, R.id.txSelectItem));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select an item", textOf(activity, R.id.txSelectItem));
        // Each price lands in its own row: sku_3hints in txPrice2, sku_10hints in txPrice3,
        // sku_25_hints in txPrice4 and sku_disableads in txPrice1.
        assertEquals("1,99 zł", textOf(activity, R.id.txPrice2));
        assertEquals("4,99 zł", textOf(activity, R.id.txPrice3));
        assertEquals("9,99 zł", textOf(activity, R.id.txPrice4));
        assertEquals("7,99 zł", textOf(activity, R.id.txPrice1));
        assertEquals(View.VISIBLE, visibilityOf(activity, R.id.llItem2));
        assertEquals(View.VISIBLE, visibilityOf(activity, R.id.llItem4));
        assertEquals(View.GONE, visibilityOf(activity, R.id.llAds1));
    }

    @Test
    public void showsOnlyWhatTheStoreOffersAndRenumbersWithoutAds() {
        // Clearing indexes 1 to 3 leaves only sku_3hints in the catalogue, so only its row should
        // stay visible.
        BillingClient.catalogue.subList(1, 4).clear();
        Settings.isAdsEnabled = false;
        ShopActivity activity = open();

        assertEquals("Wybierz produkt", textOf(activity, R.id.txSelectItem));
        assertEquals(View.VISIBLE, visibilityOf(activity, R.id.llItem2));
        assertEquals(View.GONE, visibilityOf(activity, R.id.llItem3));
        // With ads off, the remaining rows are expected to be numbered from 1, starting at txDwa.
        assertEquals("1.", textOf(activity, R.id.txDwa));
        assertEquals("2.", textOf(activity, R.id.txTrzy));
        assertEquals("3.", textOf(activity, R.id.txCztery));
    }

    @Test
    public void tappingARowStartsItsBillingFlowAndHandlesTheAnswer() {
        ShopActivity activity = open();

        // With no answer set, the stub cancels; launchedProductId shows which product each tapped
        // row starts a flow for.
        assertEquals("Purchase Canceled", tap(activity, R.id.txHints2));
        assertEquals("sku_10hints", BillingClient.launchedProductId);
        tap(activity, R.id.txRemoveAds);
        assertEquals("sku_disableads", BillingClient.launchedProductId);

        // A response code that is neither OK nor USER_CANCELED is expected to show Error followed
        // by the debug message.
        BillingClient.answerBillingFlows(new BillingResult(6, "Service unavailable"), null);
        assertEquals("Error Service unavailable", tap(activity, R.id.txPrice4));
    }

    @Test
    public void theStoresPurchasesGoThroughTheCheck() {
        ShopActivity activity = open();
        BillingResult ok = new BillingResult(BillingClient.BillingResponseCode.OK, "");

        BillingClient.answerBillingFlows(ok, Collections.singletonList(purchase(Purchase.PurchaseState.PURCHASED)));
        // The purchase is expected to be refused as invalid, with bonusLetters left at 0.
        assertEquals("Error : Invalid Purchase", tap(activity, R.id.txDwa));
        assertEquals(0, Settings.bonusLetters);

        BillingClient.answerBillingFlows(ok, Collections.singletonList(purchase(Purchase.PurchaseState.PENDING)));
        assertEquals("Purchase is Pending. Please complete Transaction", tap(activity, R.id.txDwa));

        BillingClient.answerBillingFlows(ok, Collections.singletonList(purchase(Purchase.PurchaseState.UNSPECIFIED_STATE)));
        assertEquals("Purchase Status Unknown", tap(activity, R.id.txDwa));
        assertEquals(View.VISIBLE, visibilityOf(activity, R.id.llAds1));
    }

    private static Purchase purchase(int state) {
        // Builds an unacknowledged purchase of sku_3hints; only its state differs between calls.
        return new Purchase(Collections.singletonList("sku_3hints"), state, false, "token",
                "{\"productId\":\"sku_3hints\"}", "c2lnbmF0dXJl");
    }
}

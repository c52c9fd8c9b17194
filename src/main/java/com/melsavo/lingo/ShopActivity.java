/*
 * Runs a shop screen that sells three hint packs and an ad-removal item through the Google Play
 * Billing client. onCreate builds the UI with every item row hidden, connects the billing client
 * and asks for product details, and updateUI then fills in prices and shows the rows that came
 * back. A click maps a view to a product ID, and initiatePurchase launches the store flow for the
 * matching ProductDetails. Results arrive in onPurchasesUpdated, which hands each purchase to
 * handlePurchase: hint packs are consumed and added to Settings.bonusLetters, while ad removal is
 * acknowledged and clears Settings.isAdsEnabled. productDetailList and dialog are shared across
 * these asynchronous callbacks, and clicks do nothing until product details have loaded.
 */
package com.melsavo.lingo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.internal.model.ImmutableList;
import com.melsavo.lingo.billing.Security;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The activity registers itself as the click handler for every shop label and as the billing
 * client's purchase listener, so finished purchase flows come back to onPurchasesUpdated on this
 * instance.
 */
public class ShopActivity extends Activity implements View.OnClickListener, PurchasesUpdatedListener
{
    /**
     * This instance is used only to call save() after the static Settings values change.
     */
    Settings settings;
    Typeface font;
    TextView txP1,txP2,txP3,txP4;
    Context context;
    final String TAG = "LingoShop";
    /**
     * Holds the last list passed to updateUI and is null until then. onClick returns early while
     * it is null, and initiatePurchase searches it by product ID.
     */
    List<ProductDetails> productDetailList;

    private BillingClient billingClient;



    /**
     * These product IDs are sent in the details query and compared against returned details and
     * purchases. SKU_DISABLEADS is the one product that is acknowledged instead of consumed.
     */
    final String SKU_DISABLEADS = "sku_disableads";
    final String SKU_3HINTS = "sku_3hints";
    final String SKU_10HINTS = "sku_10hints";
    final String SKU_25HINTS = "sku_25_hints";

    /**
     * handlePurchase ignores any purchased product whose ID is not in this list. The order does
     * not matter because the list is only searched with indexOf.
     */
    final ArrayList<String> mainSkuList = new ArrayList<String>();

    String price_disableads = "";
    String price_3hints = "";
    String price_10hints = "";
    String price_25hints = "";
    /**
     * Holds the progress box shown while a purchase is consumed or acknowledged. The asynchronous
     * listeners update and dismiss whichever dialog was stored here last.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title removal and fullscreen flags are set before setContentView, because
        // requestWindowFeature has to run before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shop);
        SharedClass.getInstance(this).setBackground(0);
        settings = new Settings(this);
        font = Typeface.createFromAsset(getAssets(), "fonts/LuckiestGuy-Regular.ttf");
        mainSkuList.add(SKU_3HINTS);
        mainSkuList.add(SKU_10HINTS);
        mainSkuList.add(SKU_25HINTS);
        mainSkuList.add(SKU_DISABLEADS);


        // initControls uses the font loaded above. It hides every item row, so nothing can be
        // bought before prices arrive.
        initControls();
        // Applies the stored language. Through onConfigurationChanged it also sets the heading to
        // the fetching text, which stays until updateUI replaces it.
        setLocale(Settings.defLang);
        // showMessageBox builds its dialogs from this field, so it must be set before any purchase
        // callback can run.
        context = this;


        // With enablePendingPurchases, purchases in the PENDING state reach handlePurchase, where
        // they only produce a toast.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases)
                    {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        {
                            updateUI(purchases, false);
                        }
                    }
                });

        // Product details are requested only after setup reports OK. Any other setup result only
        // shows its debug message in a toast.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK)
                {
                    // All four IDs go out in one query. The response may contain fewer products,
                    // and updateUI shows a row only for products that come back.
                    ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_3HINTS).setProductType(BillingClient.ProductType.INAPP).build());
                    productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_10HINTS).setProductType(BillingClient.ProductType.INAPP).build());
                    productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_25HINTS).setProductType(BillingClient.ProductType.INAPP).build());
                    productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(SKU_DISABLEADS).setProductType(BillingClient.ProductType.INAPP).build());
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder().setProductList(productList).build();
                    billingClient.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            new ProductDetailsResponseListener() {
                                public void onProductDetailsResponse(BillingResult billingResult,
                                                                     List<ProductDetails> productDetailsList) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                    {
                                        // Passing true makes updateUI keep the ad-removal row
                                        // hidden, although its price label is still filled in.
                                        if(productDetailsList != null)
                                            updateUI(productDetailsList
                                                    , true);
                                    }
                                }
                            }
                    );
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onBillingServiceDisconnected()
            {
            }
        });

    }

    /**
     * setLocale also calls this method directly. Either way the heading is reset to the fetching
     * text.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        TextView txSelectItem = findViewById(R.id.txSelectItem);
        txSelectItem.setText(getString(R.string.fetching_inapp));
    }


    /**
     * Writes the locale into both the activity's Resources and the base context's Resources, so
     * getString calls made afterwards resolve strings for lang.
     */
    public void setLocale(String lang)
    {
        Locale locale = new Locale(lang);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
        // invalidateOptionsMenu rebuilds the options menu, so its text is looked up again in the
        // new language.
        this.invalidateOptionsMenu();
        onConfigurationChanged(configuration);
    }


    /**
     * Called when an ad-removal purchase is already acknowledged. It persists ads as off and
     * renumbers the three hint rows to start at 1 once the ad row is gone, so txDwa becomes "1."
     * and txCztery becomes "3.".
     */
    private void hideDisableAdsButton()
    {
        LinearLayout llAds1 = findViewById(R.id.llAds1);
        llAds1.setVisibility(View.GONE);
        Settings.isAdsEnabled = false;
        settings.save();


        if (!Settings.isAdsEnabled) {
            llAds1.setVisibility(View.GONE);
            TextView txDwa = findViewById(R.id.txDwa);
            txDwa.setText("1.");
            TextView txTrzy = findViewById(R.id.txTrzy);
            txTrzy.setText("2.");
            TextView txCztery = findViewById(R.id.txCztery);
            txCztery.setText("3.");

        }
    }
    private void showDisableAdsButton()
    {
        LinearLayout llAds1 = findViewById(R.id.llAds1);
        llAds1.setVisibility(View.VISIBLE);
    }


    /**
     * Stores the list for later lookups, then on the UI thread sets each known product's formatted
     * one-time price and makes its row visible. IDs it does not recognise are skipped. The work
     * goes through runOnUiThread because billing listeners may be called off the main thread.
     */
    private void updateUI(List<ProductDetails> productDetailsList, boolean cancelled) {
        this.productDetailList = productDetailsList;
        runOnUiThread(new Runnable() {
            public void run()
            {
                for(ProductDetails pd: productDetailsList )
                {
                    if(pd.getProductId().equals(SKU_3HINTS)) {
                        // requireNonNull throws NullPointerException if the product has no
                        // one-time purchase offer details.
                        txP2.setText(Objects.requireNonNull(pd.getOneTimePurchaseOfferDetails()).getFormattedPrice());
                        LinearLayout llItem2 = findViewById(R.id.llItem2);
                        llItem2.setVisibility(View.VISIBLE);
                    }
                    else if(pd.getProductId().equals(SKU_10HINTS))
                    {
                        txP3.setText(Objects.requireNonNull(pd.getOneTimePurchaseOfferDetails()).getFormattedPrice());

                        LinearLayout llItem3 = findViewById(R.id.llItem3);
                        llItem3.setVisibility(View.VISIBLE);

                    }
                    else if(pd.getProductId().equals(SKU_25HINTS))
                    {
                        txP4.setText(Objects.requireNonNull(pd.getOneTimePurchaseOfferDetails()).getFormattedPrice());

                        LinearLayout llItem4 = findViewById(R.id.llItem4);
                        llItem4.setVisibility(View.VISIBLE);

                    }
                    else if(pd.getProductId().equals(SKU_DISABLEADS))
                    {
                        // The cancelled flag decides only whether the ad-removal row is visible.
                        // The price label is set either way.
                        if(cancelled)
                        {
                            LinearLayout llItem = findViewById(R.id.llAds1);
                            llItem.setVisibility(View.GONE);
                        }else
                        {
                            LinearLayout llItem = findViewById(R.id.llAds1);
                            llItem.setVisibility(View.VISIBLE);
                        }
                        txP1.setText(Objects.requireNonNull(pd.getOneTimePurchaseOfferDetails()).getFormattedPrice());
                    }
                }
                // This runs after the loop, so the heading switches to the select prompt even when
                // the list is empty.
                TextView txSelectItem = findViewById(R.id.txSelectItem);
                txSelectItem.setText(getString(R.string.select_item));

            }
        });
    }


    /**
     * Applies the custom font to every label, keeps the four price views in fields for updateUI,
     * hides all rows and sends clicks from every row's labels to onClick.
     */
    private void initControls()
    {
        TextView txSelectItem = findViewById(R.id.txSelectItem);
        txSelectItem.setTypeface(font);

        TextView txAds1 = findViewById(R.id.txAds1);
        txAds1.setTypeface(font);

        TextView txRemoveAds = findViewById(R.id.txRemoveAds);
        txRemoveAds.setTypeface(font);

        TextView txCount1 = findViewById(R.id.txCount1);
        txCount1.setTypeface(font);

        TextView txDwa = findViewById(R.id.txDwa);
        txDwa.setTypeface(font);

        TextView txHints1 = findViewById(R.id.txHints1);
        txHints1.setTypeface(font);

        TextView txCount2 = findViewById(R.id.txCount2);
        txCount2.setTypeface(font);

        TextView txTrzy = findViewById(R.id.txTrzy);
        txTrzy.setTypeface(font);

        TextView txHints2 = findViewById(R.id.txHints2);
        txHints2.setTypeface(font);

        TextView txCount3 = findViewById(R.id.txCount3);
        txCount3.setTypeface(font);

        TextView txCztery = findViewById(R.id.txCztery);
        txCztery.setTypeface(font);

        TextView txHints4 = findViewById(R.id.txHints4);
        txHints4.setTypeface(font);

        TextView txCount4 = findViewById(R.id.txCount4);
        txCount4.setTypeface(font);

        txP1 = findViewById(R.id.txPrice1);
        txP2 = findViewById(R.id.txPrice2);
        txP3 = findViewById(R.id.txPrice3);
        txP4 = findViewById(R.id.txPrice4);

        txP1.setTypeface(font);
        txP2.setTypeface(font);
        txP3.setTypeface(font);
        txP4.setTypeface(font);


        // Rows stay hidden until updateUI sees the matching product, so a product the store did
        // not return has no visible row to click.
        LinearLayout llAds1 = findViewById(R.id.llAds1);
        llAds1.setVisibility(View.GONE);
        LinearLayout llItem2 = findViewById(R.id.llItem2);
        llItem2.setVisibility(View.GONE);
        LinearLayout llItem3 = findViewById(R.id.llItem3);
        llItem3.setVisibility(View.GONE);
        LinearLayout llItem4 = findViewById(R.id.llItem4);
        llItem4.setVisibility(View.GONE);


        // When ads are already off, the hint rows are numbered from 1 because the ad row above
        // them is not shown.
        if (!Settings.isAdsEnabled) {
            llAds1.setVisibility(View.GONE);
            txDwa.setText("1.");
            txTrzy.setText("2.");
            txCztery.setText("3.");

        }


        // Each row has three clickable views tied to one product. For example, txDwa, txHints1 and
        // txPrice2 all lead to SKU_3HINTS in onClick.
        findViewById(R.id.txAds1).setOnClickListener(this);
        findViewById(R.id.txRemoveAds).setOnClickListener(this);
        findViewById(R.id.txPrice1).setOnClickListener(this);
        findViewById(R.id.txDwa).setOnClickListener(this);
        findViewById(R.id.txHints1).setOnClickListener(this);
        findViewById(R.id.txPrice2).setOnClickListener(this);
        findViewById(R.id.txTrzy).setOnClickListener(this);
        findViewById(R.id.txHints2).setOnClickListener(this);
        findViewById(R.id.txPrice3).setOnClickListener(this);
        findViewById(R.id.txCztery).setOnClickListener(this);
        findViewById(R.id.txHints4).setOnClickListener(this);
        findViewById(R.id.txPrice4).setOnClickListener(this);
    }
    @Override
    public void onClick(View v)
    {
        // This guard protects initiatePurchase, which reads productDetailList.
        if (productDetailList == null) {
            return;
        }

        switch (v.getId())
        {
            case R.id.txPrice1:
            case R.id.txRemoveAds:
            case R.id.txAds1:
                initiatePurchase(SKU_DISABLEADS);
                break;
            case R.id.txPrice2:
            case R.id.txDwa:
            case R.id.txHints1:
                initiatePurchase(SKU_3HINTS);
                break;
            case R.id.txPrice3:
            case R.id.txTrzy:
            case R.id.txHints2:
                initiatePurchase(SKU_10HINTS);
                break;
            case R.id.txPrice4:
            case R.id.txCztery:
            case R.id.txHints4:
                initiatePurchase(SKU_25HINTS);
                break;
        }
    }

    /**
     * Finds the first ProductDetails with the given ID by linear search and opens the store's
     * purchase screen for it. The outcome is not returned here; it arrives later through
     * onPurchasesUpdated.
     */
    private void initiatePurchase(String SKU)
    {
        ProductDetails productDetails = null;

        for(int i = 0; i < productDetailList.size(); i++)
        {
            if( productDetailList.get(i).getProductId().equals(SKU)) {
                productDetails = productDetailList.get(i);
                break;
            }
        }

        // The billing flow takes a list of product params, and this one always holds exactly one
        // entry.
        ImmutableList productDetailsParamsList =
                ImmutableList.from(new BillingFlowParams.ProductDetailsParams[]{
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                });

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        billingClient.launchBillingFlow(this, billingFlowParams);

    }

    /**
     * The billing client calls this after a purchase flow. An OK result with a non-null list
     * handles each purchase, a user cancel shows a toast, and any other result shows the debug
     * message.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
         if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
         {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A single purchase can cover several products, so each product index i is checked against
     * mainSkuList on its own. Only PURCHASED items whose signature verifies are granted. An
     * ad-removal item that was already acknowledged only updates the UI and the flag.
     */
    void handlePurchase(Purchase purchase)
    {
        for(int i = 0; i < purchase.getProducts().size(); i++)
        {
            if (mainSkuList.indexOf(purchase.getProducts().get(i)) > -1)
            {

                if (purchase.getPurchaseState() ==  Purchase.PurchaseState.PURCHASED)
                {
                    if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature()))
                    {
                        Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                    }
                    else if (!purchase.isAcknowledged())
                    {
                        // n is an effectively final copy of i, so the consume listener below can
                        // read the product index.
                        int n = i;
                        // The dialog is stored in the field because ackPurchase, a separate field,
                        // can reach it only through that field.
                        dialog = showMessageBox(getString(R.string.purchase_checking));

                        // Ad removal is acknowledged so the account keeps owning it. Hint packs
                        // are consumed so they can be bought again.
                        if(purchase.getProducts().get(n).equals(SKU_DISABLEADS))
                        {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                        }else
                        {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                            ConsumeResponseListener listener = new ConsumeResponseListener()
                            {
                                @Override
                                public void onConsumeResponse(
                                        BillingResult billingResult,
                                        String purchaseToken)
                                {

                                    // Hints are credited only after the store confirms the
                                    // consume. For example, a 10-hint pack raises bonusLetters
                                    // from 5 to 15.
                                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK)
                                    {

                                        if(purchase.getProducts().get(n).equals(SKU_3HINTS)) {
                                            Settings.bonusLetters += 3;
                                        }
                                        else if(purchase.getProducts().get(n).equals(SKU_10HINTS)) {
                                            Settings.bonusLetters += 10;
                                        }
                                        else if(purchase.getProducts().get(n).equals(SKU_25HINTS)) {
                                            Settings.bonusLetters += 25;
                                        }
                                        // The credit is saved before the dialog text changes, so
                                        // it persists even if the screen closes during the
                                        // 1.5-second dismissal delay.
                                        settings.save();

                                        updateDialogMessage(dialog, getString(R.string.thanks_for_buying));
                                        hideDialog(dialog);
                                    }

                                }
                            };
                            billingClient.consumeAsync(consumeParams, listener);
                        }
                    } else
                        {
                        // In this branch the purchase is already acknowledged. Only ad removal
                        // reacts here, and hint-pack products are left alone.
                        if(purchase.getProducts().get(i).equals(SKU_DISABLEADS))
                            hideDisableAdsButton();
                    }

                } else if (purchase.getPurchaseState() ==  Purchase.PurchaseState.PENDING)
                    {
                        Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();

                } else if (purchase.getPurchaseState() ==  Purchase.PurchaseState.UNSPECIFIED_STATE)
                    {
                        // For an unknown purchase state, the ad-removal row is made visible again
                        // and a toast reports the status.
                        LinearLayout llads1 = findViewById(R.id.llAds1);
                        llads1.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * On a successful acknowledgement this turns ads off, adds 3 to bonusLetters, saves, shows the
     * thanks text and schedules the dialog to close. It then recreates the activity, so
     * initControls runs again with ads disabled and the hint rows renumbered.
     */
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK)
            {

                Settings.isAdsEnabled = false;
                Settings.bonusLetters += 3;
                settings.save();
                updateDialogMessage(dialog, getString(R.string.thanks_for_buying));
                hideDialog(dialog);
                recreate();
            }
        }
    };

    /**
     * Returns false when Security.verifyPurchase throws IOException, so a verification error is
     * handled the same way as a bad signature.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Ends the billing connection when the activity is destroyed. The client is checked for null
     * first.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Builds an info dialog from the stored activity context and shows it at once. It is not
     * cancelable, so the user cannot dismiss it while the consume or acknowledge result is still
     * pending.
     */
    private AlertDialog showMessageBox(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(getString(R.string.info));


        builder.setMessage(message)
                .setCancelable(false);




        AlertDialog d = builder.create();
        d.show();
        return d;
    }

    /**
     * Dismisses the dialog on the main looper after 1500 ms, so the thanks message stays readable.
     * A null dialog is ignored.
     */
    private void hideDialog(final AlertDialog d)
    {
        if(d == null) return;
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                d.dismiss();
            }
        }, 1500);// 1500 millis delay
    }

    /**
     * Billing listeners may run off the main thread, so the text change is posted to the UI
     * thread. A null dialog is ignored.
     */
    private void updateDialogMessage(final AlertDialog d, String message)
    {
        if(d == null) return;

        runOnUiThread(new Runnable() {
            public void run() {
                d.setMessage(message);
            }
        });
    }
}

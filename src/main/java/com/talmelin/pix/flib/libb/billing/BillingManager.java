/*
 * Wraps the Play Billing client for three subscriptions. Construction starts a connection, and a
 * successful setup both loads their price details and replays subscriptions already owned. Every
 * purchase, whether replayed or returned by onPurchasesUpdated, goes through handler, which
 * records its SKU. For purchased ones it acknowledges them if needed, and then okPayAll sets the
 * stored purchase flag and tells the BillingOverListener. launchBilling works only after the
 * asynchronous price query has filled mSkuDetailsMap.
 */
package com.talmelin.pix.flib.libb.billing;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talmelin.pix.flib.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements PurchasesUpdatedListener {

    public static final String FREE_5_DAY = "one_free5_day";

    private final BillingClient mBillingClient;
    private BaseActivity bActivity;
    private Context context;
    private BillingOverListener overListener;
    /**
     * Filled from the SKU details query and keyed by SKU id; launchBilling looks SKUs up here, so
     * it stays empty until that query returns OK.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();

    public static final String SKU_MONTH = "one_month_subs";
    public static final String SKU_WEEK = "one_week_subs";
    public static final String SKU_YEAR = "one_year_subs";

    public BillingManager(Context context, BaseActivity baseActivity, BillingOverListener overListener) {
        this.overListener = overListener;
        this.bActivity = baseActivity;
        this.context = context;

        // Pending purchases are enabled and this object is the purchase listener, so results of
        // launchBilling arrive in onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        // Connects right away, so callers do not start billing separately.
        getSubs();
    }

    private void getSubs() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult p0) {
                // On a failed setup nothing is queried, so prices never reach the listener and
                // owned subscriptions are not restored.
                if (p0.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                    // Each owned subscription is fed through handler, and one already acknowledged
                    // ends in okPayAll(true), the restore path.
                    List<Purchase> purchasesList = queryPurchases(BillingClient.SkuType.SUBS);
                    for (int i=0; i<purchasesList.size(); i++) {
                        handler(purchasesList.get(i));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is attempted here; the listener decides what happens next.
                overListener.billingServiceDisconnected();
            }
        });
    }

    private List<Purchase> queryPurchases(String SkuType) {
        List<Purchase> purchasesList = mBillingClient.queryPurchases(SkuType).getPurchasesList();
        return purchasesList;
    }

    private void querySkuDetails() {

        // Only these three subscription SKUs are requested, so any other SKU passed to
        // launchBilling is not found.
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_MONTH);
        skuList.add(SKU_WEEK);
        skuList.add(SKU_YEAR);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult p0, List<SkuDetails> p1) {
                if (p0.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Built fresh for each response, so the listener gets only the SKUs returned
                    // this time, for example two entries if the store knows just two of the three.
                    HashMap<String, Price> skuTitle = new HashMap<>();
                    for (SkuDetails skuDetails : p1) {
                        mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                        Price price = new Price();
                        price.cur = skuDetails.getPriceCurrencyCode();
                        price.price = skuDetails.getPrice();
                        price.skuName = skuDetails.getSku();
                        skuTitle.put(price.skuName, price);
                    }
                    overListener.updateSkuTitle(skuTitle);
                }
            }
        });

    }

    public void launchBilling(String skuName) {
        SkuDetails skuDetails = mSkuDetailsMap.get(skuName);

        // Covers both an unknown SKU and a call made before querySkuDetails has answered.
        if (skuDetails == null) {
            Toast.makeText(context, "No subscription to pay", Toast.LENGTH_SHORT).show();
            return;
        }

        BillingFlowParams.Builder billingParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
        // The outcome arrives later through onPurchasesUpdated.
        mBillingClient.launchBillingFlow(bActivity, billingParams.build());
    }

    public void onDestroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseList != null) {

            for (Purchase purchase : purchaseList) {
                handler(purchase);
            }

        } else {
            // Any code other than OK, including a user cancelling the flow, and an OK with a null
            // list both end here.
            Toast.makeText(bActivity, "Sorry, some purchase error", Toast.LENGTH_SHORT).show();
        }
    }

    private void handler(Purchase purchase) {
        // Only the first SKU of a purchase is stored, and it is written for every purchase state,
        // pending included, before the state is checked.
        bActivity.storage.put("Purchase name", purchase.getSkus().get(0));
        payCompleteSub(purchase);
    }

    private void payCompleteSub(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            Log.d("lol", "Отмена покупки: " + purchase.getSkus());
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // Acknowledged purchases count as restores; unacknowledged ones go through
            // confirmPurchase, whose success is reported as a new purchase.
            if (!purchase.isAcknowledged()) {
                confirmPurchase(purchase);
            } else {
                Log.d("lol", purchase.getSkus().toString());
                okPayAll(true);
            }

        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log.d("lol", "Покупка в ожидании:  " + purchase.getSkus());
        }
    }

    private void confirmPurchase(Purchase purchase) {
        Log.d("lol", "Пробуем подтвердить: " + purchase.getSkus());

        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                new AcknowledgePurchaseResponseListener() {

                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.d("lol", billingResult.getDebugMessage());

                        // ITEM_ALREADY_OWNED counts as success too; any other code is only logged
                        // and leaves the purchase flag unchanged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d("lol", "Подтвержден!");
                            okPayAll(false);
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            Log.d("lol", "Уже оплачивал...!");
                            okPayAll(false);
                        }

                    }
                };

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    private void okPayAll(boolean isRestore) {
        // Written before the listener is notified, so a listener reading BillingValue.isSKU
        // already sees true.
        bActivity.storage.put("is Purchase", true);

        if (isRestore) {
            overListener.restoreIsOver();
        } else {
            overListener.billingIsOver();
        }
    }
}

/*
 * Holds the context and activity until initBilling creates the BillingManager, and reads back the
 * purchase values that BillingManager stores in the activity's storage.
 */
package com.talmelin.pix.flib.libb.billing;

import android.content.Context;

import com.talmelin.pix.flib.ui.BaseActivity;

public class BillingValue {

    private Context context;
    private BaseActivity baseActivity;
    /**
     * Null until initBilling is called.
     */
    public BillingManager billingManager;

    public BillingValue(Context context, BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        this.context = context;
    }

    public void initBilling(BillingOverListener overListener) {
        billingManager = new BillingManager(context, baseActivity, overListener);
    }

    public String purchaseName() {
        // Null until a purchase has been handled.
        return baseActivity.storage.getString("Purchase name", null);
    }

    public boolean isSKU() {
        // False until okPayAll has recorded a purchase.
        return baseActivity.storage.getBoolean("is Purchase", false);
    }
}

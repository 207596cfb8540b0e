/*
 * Callbacks from BillingManager for purchases, restores, disconnection and loaded subscription
 * prices.
 */
package com.talmelin.pix.flib.libb.billing;

import java.util.HashMap;

public interface BillingOverListener {
    void billingIsOver();
    void restoreIsOver();
    void billingServiceDisconnected();
    void updateSkuTitle(HashMap<String, Price> skuTitle);
}

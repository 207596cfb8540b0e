/*
 * Holds one subscription's SKU id, formatted price and currency code.
 */
package com.talmelin.pix.flib.libb.billing;

public class Price {
    public String skuName;
    public String price;
    public String cur;
}

/*
 * Stand-in for the in-app billing helper's purchase record.
 */
package com.android.vending.utils;

public class Purchase {
    private final String sku;
    private final int purchaseState;

    /**
     * Takes the sku and state directly, whereas the billing helper's own Purchase is built by
     * parsing the store's signed JSON receipt.
     */
    public Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}

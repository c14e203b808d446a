package com.yandex.metrica;

import java.util.Currency;

/**
 * Parameters of a purchase.
 */
public class PurchaseInfo {

    /**
     * Product id.
     */
    public String productId;

    /**
     * Quantity.
     */
    public Integer quantity;

    /**
     * Deprecated; priceMicros is a separate Long field, and nothing in this class keeps the two
     * prices in step.
     */
    @Deprecated
    public Double price;

    /**
     * Currency of the price.
     */
    public Currency currency;

    /**
     * Purchase receipt.
     */
    public Receipt receipt;

    /**
     * Additional payload for the purchase.
     */
    public String payload;

    /**
     * Price in micros.
     */
    public Long priceMicros;

    /**
     * Purchase receipt.
     */
    public static class Receipt {
        /**
         * Receipt data
         */
        public String data;

        /**
         * Receipt signature
         */
        public String signature;
    }
}

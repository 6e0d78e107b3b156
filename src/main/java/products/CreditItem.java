/*
 * Maps each store product to its store id, its product type ("inapp" for one-time products, "subs"
 * for subscriptions) and a fallback price string. Every lookup scans values() in declaration
 * order. getAvailableItemsPerType builds the query list for one type, getBillingItemByProductId
 * maps an id reported by the store back to its constant, and promoItems names the four promotional
 * packs. Because of the scan, the order of the constants below is also the order of the products
 * in each query.
 */
package products;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The store products: credit packs and their promotional versions (one-time, consumed after the
 * backend credits them), the number terms, and the extra phone subscriptions. The default price
 * is shown while the store price is unknown.
 */
public enum CreditItem {
    /**
     * Each regular credit pack and its promotional version have the same default price. For
     * example, CREDITS_1 and CREDITS_1_PROMO both fall back to "$1.99"; only the id differs.
     */
    CREDITS_1("credits_50", BillingClient.ProductType.INAPP, "$1.99"),
    CREDITS_2("credits_150", BillingClient.ProductType.INAPP, "$4.99"),
    CREDITS_3("credits_350", BillingClient.ProductType.INAPP, "$9.99"),
    CREDITS_4("credits_800", BillingClient.ProductType.INAPP, "$19.99"),
    CREDITS_1_PROMO("credits_100_promo", BillingClient.ProductType.INAPP, "$1.99"),
    CREDITS_2_PROMO("credits_300_promo", BillingClient.ProductType.INAPP, "$4.99"),
    CREDITS_3_PROMO("credits_700_promo", BillingClient.ProductType.INAPP, "$9.99"),
    CREDITS_4_PROMO("credits_1600_promo", BillingClient.ProductType.INAPP, "$19.99"),
    /**
     * The number terms are declared INAPP, not SUBS, so an "inapp" query returns them together
     * with the credit packs.
     */
    ONE_WEEK_CREDITS("number_1_week", BillingClient.ProductType.INAPP, "$1.99"),
    ONE_MONTH_CREDITS("number_1_month", BillingClient.ProductType.INAPP, "$4.99"),
    THREE_MONTHS_CREDITS("number_3_months", BillingClient.ProductType.INAPP, "$12.99"),
    SIX_MONTHS_CREDITS("number_6_months", BillingClient.ProductType.INAPP, "$23.99"),
    ONE_YEAR_CREDITS("number_1_year", BillingClient.ProductType.INAPP, "$44.99"),
    /**
     * These four are the only SUBS constants, so a "subs" query returns exactly them, in this
     * order.
     */
    SECOND_PHONE("second_phone", BillingClient.ProductType.SUBS, "$4.99"),
    THIRD_PHONE("third_phone", BillingClient.ProductType.SUBS, "$4.99"),
    FOURTH_PHONE("fourth_phone", BillingClient.ProductType.SUBS, "$4.99"),
    FIFTH_PHONE("fifth_phone", BillingClient.ProductType.SUBS, "$4.99");

    /**
     * All three fields are set once by the constructor. Ids should be unique: if two constants
     * shared one, getBillingItemByProductId would always return the one declared first.
     */
    private final String sku;
    private final String productType;
    private final String defaultPrice;

    CreditItem(String sku, String productType, String defaultPrice) {
        this.sku = sku;
        this.productType = productType;
        this.defaultPrice = defaultPrice;
    }

    public String getSku() {
        return sku;
    }

    public String getProductType() {
        return productType;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    /**
     * The products of one type ("inapp" or "subs") in the form the store query takes.
     */
    public static List<QueryProductDetailsParams.Product> getAvailableItemsPerType(String productType) {
        // A new list is built on each call. A type that matches no constant, including null, gives
        // an empty list, because equals is called on each constant's own type.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (CreditItem item : values()) {
            if (item.productType.equals(productType)) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(item.sku)
                        .setProductType(item.productType)
                        .build());
            }
        }
        return products;
    }

    /**
     * Null when no product has this id.
     */
    public static CreditItem getBillingItemByProductId(String productId) {
        // This is a linear scan over the seventeen constants. equals is called on the constant's
        // id, so a null productId returns null instead of throwing.
        for (CreditItem item : values()) {
            if (item.sku.equals(productId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Arrays.asList gives a fixed-size list: callers can read and replace elements, but adding or
     * removing throws.
     */
    public static List<CreditItem> promoItems() {
        return Arrays.asList(CREDITS_1_PROMO, CREDITS_2_PROMO, CREDITS_3_PROMO, CREDITS_4_PROMO);
    }
}

package billing;

/**
 * A tile on the buy-credits screen that can show the store price of its product.
 */
public interface BillingView {
    /**
     * Receives the price text to display for this tile's product.
     */
    void setProductPrice(String price);
}

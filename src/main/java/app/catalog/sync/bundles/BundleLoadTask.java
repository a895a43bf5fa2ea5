/*
 * Abstract base with a key field next to the abstract getKey, a status that starts as an empty
 * string, and four price strings that stay null until their setters are called.
 */
package app.catalog.sync.bundles;

public abstract class BundleLoadTask {
    public String key;
    public abstract String getKey();

    /** The service's answer to a purchase of the bundle or product, and its prices. */
    public String status = "";
    public String fullPrice;
    public String discount;
    public String adjustedPrice;
    public String price;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFullPrice(String fullPrice) {
        this.fullPrice = fullPrice;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setAdjustedPrice(String adjustedPrice) {
        this.adjustedPrice = adjustedPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

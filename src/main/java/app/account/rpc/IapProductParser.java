/*
 * Builds an IapProduct from each product element's attributes and appends it to the shared list. A
 * subscription is dropped when it has a date that is not before the cutoff date.
 */
package app.account.rpc;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

public final class IapProductParser implements StartElementListener {
    public final Date cutoffDate;
    public final List products;

    public IapProductParser(Date date, List list) {
        this.cutoffDate = date;
        this.products = list;
    }

    @Override
    public final void start(Attributes attributes) {
        boolean include = true;
        boolean isSubscription;
        // Each flag counts as true only when its attribute is exactly "1"; a missing or other
        // value gives false.
        IapProduct iapProduct = new IapProduct(attributes.getValue("product-name"), attributes.getValue("sku"), isSubscription = "1".equals(attributes.getValue("is-subscription")), "1".equals(attributes.getValue("non-consumable")), "1".equals(attributes.getValue("is-renewable")), attributes.getValue("back-issues"));
        Date date = iapProduct.date;
        // Only dated subscriptions are filtered by the cutoff date
        if (isSubscription && date != null) {
            // A subscription dated on or after the cutoff is skipped; undated products and
            // non-subscriptions are kept.
            include = this.cutoffDate.after(date);
        }
        if (include) {
            this.products.add(iapProduct);
        }
    }
}

/*
 * Value object for a user's bundle subscription: a user product id, the bundle product, its
 * status, an optional renewal date and the publications in the bundle. Equality, hashing and the
 * text form all cover these five fields, while the constructor fills only three of them from its
 * arguments.
 */
package app.user.bundle;

import kotlin.jvm.internal.Intrinsics;

import app.catalog.sync.Publication;
import app.catalog.sync.bundles.SubscriptionStatus;
import app.util.StringBuilders;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class UserBundle {
    public int userProductId;
    public BundleProduct bundleProduct;
    public SubscriptionStatus status;
    public Date renewDate;
    public final List<Publication> bundleItems;

    /**
     * Example: mask 16 gives bundleItems a new empty ArrayList and renewDate null; with bit 16
     * clear, the list stays null and the bundleItems check rejects it, so callers must set that
     * bit.
     */
    public UserBundle(int userProductId, BundleProduct bundleProduct, SubscriptionStatus subscriptionStatus, Date date, List<Publication> list, int mask) {
        // Bit 0x10 of the mask selects the default (empty) bundle items; the passed date and list are not used.
        ArrayList arrayList = null;
        if ((mask & 16) != 0) {
            arrayList = new ArrayList();
        }
        Intrinsics.checkNotNullParameter(bundleProduct, "bundleProduct");
        Intrinsics.checkNotNullParameter(subscriptionStatus, "status");
        Intrinsics.checkNotNullParameter(arrayList, "bundleItems");
        this.userProductId = userProductId;
        this.bundleProduct = bundleProduct;
        this.status = subscriptionStatus;
        this.renewDate = null;
        this.bundleItems = arrayList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UserBundle) {
                UserBundle userBundle = (UserBundle) obj;
                // Two bundles are equal only when all five fields match; Intrinsics.areEqual
                // compares the object fields with null-safe equality.
                if (this.userProductId != userBundle.userProductId || !Intrinsics.areEqual(this.bundleProduct, userBundle.bundleProduct) || !Intrinsics.areEqual(this.status, userBundle.status) || !Intrinsics.areEqual(this.renewDate, userBundle.renewDate) || !Intrinsics.areEqual(this.bundleItems, userBundle.bundleItems)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier hash over the five fields, counting null as 0. For id 1, product
        // hash 10, status hash 20, no date and an empty list (hash 1), the result is
        // (((31+10)*31+20)*31+0)*31+1 = 1240652; larger values wrap on int overflow.
        int i = this.userProductId * 31;
        BundleProduct product = this.bundleProduct;
        int itemsHash = 0;
        int hashCode = (i + (product != null ? product.hashCode() : 0)) * 31;
        SubscriptionStatus subscriptionStatus = this.status;
        int hashCode2 = (hashCode + (subscriptionStatus != null ? subscriptionStatus.hashCode() : 0)) * 31;
        Date date = this.renewDate;
        int hashCode3 = (hashCode2 + (date != null ? date.hashCode() : 0)) * 31;
        List<Publication> list = this.bundleItems;
        if (list != null) {
            itemsHash = list.hashCode();
        }
        return hashCode3 + itemsHash;
    }

    @Override
    public String toString() {
        // The text form begins with the label UserBundleProduct, not the class name;
        // StringBuilders.finish receives the item list and the closing parenthesis.
        StringBuilder builder = StringBuilders.start("UserBundleProduct(userProductId=");
        builder.append(this.userProductId);
        builder.append(", bundleProduct=");
        builder.append(this.bundleProduct);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", renewDate=");
        builder.append(this.renewDate);
        builder.append(", bundleItems=");
        return StringBuilders.finish(builder, this.bundleItems, ")");
    }
}

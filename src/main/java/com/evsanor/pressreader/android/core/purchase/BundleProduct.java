/*
 * Holds one bundle offer and its access terms, and passes it between Android components as a
 * Parcelable. The constructor works out the access Period from the issue-date limit once, so
 * period always matches the limit it was given. Only isGift and available can change, and they are
 * set after construction. writeToParcel and CREATOR must write and read the same fields in the
 * same order.
 */
package com.evsanor.pressreader.android.core.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A bundle the service offers for sale: its id, name, price and terms.
 */
public class BundleProduct implements Parcelable {
    public final int bundleId;
    public final String title;
    public final boolean isSubscription;
    public final boolean nonConsumable;
    public final boolean autoRenew;
    public final String price;
    public final IssueDateLimit issueDateLimit;
    public boolean isGift;
    public boolean available = true;

    public BundleProduct(int bundleId, String title, boolean isSubscription, boolean nonConsumable, boolean autoRenew,
                         String price, IssueDateLimit issueDateLimit) {
        this.bundleId = bundleId;
        this.title = title;
        this.isSubscription = isSubscription;
        this.nonConsumable = nonConsumable;
        this.autoRenew = autoRenew;
        this.price = price;
        this.issueDateLimit = issueDateLimit;
        this.period = new Period(issueDateLimit);
    }

    /** How long the bundle gives access: the issue-date limit's count, in days or in months. */
    public final Period period;

    public static class Period {
        public enum Unit { Days, Months }

        public final Unit unit;
        public final int count;

        public Period(IssueDateLimit limit) {
            count = limit != null ? limit.count : 0;
            // A type starting with "day" in any case gives Days; any other type, a null type or a
            // null limit gives Months. For example, type "Days" with count 7 gives 7 Days, and a
            // missing limit gives 0 Months.
            unit = limit != null && limit.type != null && limit.type.toLowerCase().startsWith("day") ? Unit.Days : Unit.Months;
        }
    }

    /** The last issue date the bundle covers, and how that date is meant. */
    public static class IssueDateLimit {
        public final Date date;
        public final String type;

        public IssueDateLimit(Date date, String type) {
            this.date = date;
            this.type = type;
        }

        /** How many issues (of the given type) back the bundle covers, as the service sends it. */
        public int count;

        /**
         * This form leaves date null. Its count is assigned after the chained constructor returns,
         * which is still before any BundleProduct builds its Period from it.
         */
        public IssueDateLimit(int count, String type) {
            this((Date) null, type);
            this.count = count;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bundleId);
        dest.writeString(title);
        dest.writeString(price);
        // A null limit is written as a null date, a null type and a count of 0, so it comes back
        // from the parcel as a limit with those values rather than as null.
        dest.writeSerializable(issueDateLimit != null ? issueDateLimit.date : null);
        dest.writeString(issueDateLimit != null ? issueDateLimit.type : null);
        dest.writeInt(issueDateLimit != null ? issueDateLimit.count : 0);
        // The flags are packed in this order, and createFromParcel reads them back as b[0] to
        // b[4].
        dest.writeBooleanArray(new boolean[]{isSubscription, nonConsumable, autoRenew, isGift, available});
    }

    public static final Creator<BundleProduct> CREATOR = new Creator<BundleProduct>() {
        @Override
        public BundleProduct createFromParcel(Parcel in) {
            int bundleId = in.readInt();
            String title = in.readString();
            String price = in.readString();
            Date limitDate = (Date) in.readSerializable();
            String limitType = in.readString();
            IssueDateLimit limit = new IssueDateLimit(limitDate, limitType);
            // The count must be set before the BundleProduct constructor below runs, because
            // Period copies it there.
            limit.count = in.readInt();
            boolean[] b = new boolean[5];
            in.readBooleanArray(b);
            BundleProduct product = new BundleProduct(bundleId, title, b[0], b[1], b[2], price,
                    limit);
            // isGift and available are not constructor arguments, so they are restored afterwards;
            // otherwise available would fall back to true.
            product.isGift = b[3];
            product.available = b[4];
            return product;
        }

        @Override
        public BundleProduct[] newArray(int size) {
            return new BundleProduct[size];
        }
    };
}

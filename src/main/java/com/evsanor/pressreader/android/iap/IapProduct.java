/*
 * Holds one store product offer and passes it between components as a Parcelable. The constructor
 * parses the back-issues string once into date. Price and description stay mutable so they can be
 * filled in from the store after construction. Only the string fields and three flags go into the
 * parcel, and date is rebuilt from backIssues when the parcel is read.
 */
package com.evsanor.pressreader.android.iap;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An in-app (store) product the service offers for an issue: its name, SKU and terms; price and
 * description come from the store.
 */
public class IapProduct implements Parcelable {
    public final String title;
    public final String productId;
    public final boolean isSubscription;
    public final boolean nonConsumable;
    public final boolean autoRenew;
    public final String backIssues;
    /** The back-issues date (yyyyMMdd), or null when there is none. */
    public final Date date;
    public String price;
    public String description;

    public IapProduct(String title, String productId, boolean isSubscription, boolean nonConsumable, boolean autoRenew,
                      String backIssues) {
        this.title = title;
        this.productId = productId;
        this.isSubscription = isSubscription;
        this.nonConsumable = nonConsumable;
        this.autoRenew = autoRenew;
        this.backIssues = backIssues;
        this.date = parseDate(backIssues);
    }

    /**
     * Returns null for a null or empty value, and for text the yyyyMMdd pattern cannot parse,
     * instead of throwing. A new formatter is made on each call, so no SimpleDateFormat instance
     * is shared between calls.
     */
    private static Date parseDate(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(productId);
        // The date is not written, because the constructor parses it again from backIssues when
        // the parcel is read.
        dest.writeString(backIssues);
        dest.writeString(price);
        dest.writeString(description);
        dest.writeBooleanArray(new boolean[]{isSubscription, nonConsumable, autoRenew});
    }

    public static final Creator<IapProduct> CREATOR = new Creator<IapProduct>() {
        @Override
        public IapProduct createFromParcel(Parcel in) {
            String title = in.readString();
            String productId = in.readString();
            String backIssues = in.readString();
            String price = in.readString();
            String description = in.readString();
            boolean[] b = new boolean[3];
            in.readBooleanArray(b);
            // The constructor recomputes date. Price and description are not constructor
            // arguments, so they are set after it returns.
            IapProduct product = new IapProduct(title, productId, b[0], b[1], b[2], backIssues);
            product.price = price;
            product.description = description;
            return product;
        }

        @Override
        public IapProduct[] newArray(int size) {
            return new IapProduct[size];
        }
    };
}

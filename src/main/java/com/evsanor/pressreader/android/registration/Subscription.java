/*
 * Holds one subscription product's texts and flags, plus an optional trial, and moves them through
 * a Parcel. writeToParcel writes the nine strings and then the four flags as one boolean array.
 * CREATOR reads them back in exactly that order, so a new field has to go into both at the same
 * position. The trial is not written, so a copy read from a parcel has trial null, and
 * applyPlaceholders then returns its text unchanged.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product of the "get-subscriptions-list" answer; the texts are kept as the server sends them.
 */
public class Subscription implements Parcelable {
    public String productId;
    public String subscriptionName;
    public String price;
    public String additionalIssuePrice;
    public String issueBalance;
    public String maxMonitoringAlerts;
    public String backIssues;
    public String maxAutoDownloads;
    public String readingMapOption;
    public boolean isRenewed;
    public boolean isPrintSubscription;
    public boolean isFeatured;

    /** A print subscription comes second to the digital plans. */
    public boolean isSecondary() {
        return isPrintSubscription;
    }
    public boolean isPopular;

    public Subscription() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(subscriptionName);
        dest.writeString(price);
        dest.writeString(additionalIssuePrice);
        dest.writeString(issueBalance);
        dest.writeString(maxMonitoringAlerts);
        dest.writeString(backIssues);
        dest.writeString(maxAutoDownloads);
        dest.writeString(readingMapOption);
        // The flags are packed as isRenewed, isPrintSubscription, isFeatured, isPopular, and the
        // reader unpacks b[0] to b[3] in that order.
        dest.writeBooleanArray(new boolean[]{isRenewed, isPrintSubscription, isFeatured, isPopular});
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            Subscription s = new Subscription();
            s.productId = in.readString();
            s.subscriptionName = in.readString();
            s.price = in.readString();
            s.additionalIssuePrice = in.readString();
            s.issueBalance = in.readString();
            s.maxMonitoringAlerts = in.readString();
            s.backIssues = in.readString();
            s.maxAutoDownloads = in.readString();
            s.readingMapOption = in.readString();
            // This length of 4 must match the length of the array written in writeToParcel.
            boolean[] b = new boolean[4];
            in.readBooleanArray(b);
            s.isRenewed = b[0];
            s.isPrintSubscription = b[1];
            s.isFeatured = b[2];
            s.isPopular = b[3];
            return s;
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    /** The product's free trial (its promo-info); null when it offers none. */
    public PromoCampaign trial;

    /** Fills a trial text's placeholders: {duration} (days) and {price} of the trial. */
    public String applyPlaceholders(String text) {
        // Without a trial, the placeholders are left in the text as they are.
        if (trial == null) {
            return text;
        }
        // For example, with duration 7 and price "$0.99", "Try {duration} days for {price}"
        // becomes "Try 7 days for $0.99". A null price becomes an empty string.
        return text.replace("{duration}", String.valueOf(trial.duration)).replace("{price}", trial.price == null ? "" : trial.price);
    }
}

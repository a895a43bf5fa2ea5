/*
 * Wraps the billing form's field map so it can go into a Parcel. writeToParcel stores the whole
 * HashMap as one Serializable, and CREATOR reads that single value back.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * The billing form's values, keyed by the id of the field they were entered in.
 */
public class BillingInfoUiData implements Parcelable {
    public final HashMap<Integer, String> fields;

    public BillingInfoUiData(HashMap<Integer, String> fields) {
        this.fields = fields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(fields);
    }

    public static final Creator<BillingInfoUiData> CREATOR = new Creator<BillingInfoUiData>() {
        @Override
        @SuppressWarnings("unchecked")
        public BillingInfoUiData createFromParcel(Parcel in) {
            // The unchecked cast holds only because writeToParcel wrote this same map type.
            return new BillingInfoUiData((HashMap<Integer, String>) in.readSerializable());
        }

        @Override
        public BillingInfoUiData[] newArray(int size) {
            return new BillingInfoUiData[size];
        }
    };
}

/*
 * Carries an issue order answer between screens. The string properties, keyed as the server sends
 * them, are read through getters. The offered items and issues, the in-app and bundle products and
 * a set of flags sit in public fields. Being Parcelable, writeToParcel and CREATOR must write and
 * read the same fields in the same order. issueCount follows the issues list when the constructor
 * or setIssues sets it, but a parcel restores it as written.
 */
package com.evsanor.pressreader.android.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The answer to an issue order request: its properties as the server sends them (result, cid,
 * issue date and title, price, product ids), the offered items and issues, and the service asked.
 */
public class GetIssuesResponse implements Parcelable {
    public HashMap<String, String> properties;
    public List<String> items;
    public List<String> issues;
    public Service service;
    public boolean skipDownload;
    public boolean openAfterPurchase;
    public boolean includeSupplements;
    public String source;
    public boolean singleIssueAllowed;
    public boolean openAvailable;
    public boolean extras;
    public boolean showSingleAsLatest;
    /**
     * The number of issues, kept equal to issues.size() by the constructor and setIssues; a null
     * list gives 0.
     */
    public int issueCount;
    public String token;
    /** How the issue is to be ordered, and which plan the plans list picks; none unless the caller names them. */
    public String orderOptions;
    public String subscriptionOptions;
    /** The issue's subscription state, as a reload of the issues brought it. */
    public app.core.dialogs.SubscriptionState info;
    /**
     * Both lists start empty rather than null, so getIapProductSkus can iterate them without a
     * check.
     */
    public List<BundleProduct> bundleProducts = new ArrayList<>();
    public List<IapProduct> iapProducts = new ArrayList<>();

    public GetIssuesResponse(HashMap<String, String> properties, List<String> items, List<String> issues, Service service,
                             boolean skipDownload, boolean openAfterPurchase, boolean includeSupplements, String source) {
        this.properties = properties;
        this.items = items;
        this.issues = issues;
        this.service = service;
        this.skipDownload = skipDownload;
        this.openAfterPurchase = openAfterPurchase;
        this.includeSupplements = includeSupplements;
        this.source = source;
        this.issueCount = issues != null ? issues.size() : 0;
    }

    public void setProperties(Map<String, String> properties) {
        // Copies the given map, so later changes to the caller's map do not reach the response; a
        // null map throws.
        this.properties = new HashMap<>(properties);
    }

    /** Adds the properties to those the response holds. */
    public void putProperties(Map<String, String> properties) {
        // Creates the map on first use, so properties can be added to a response built without
        // any; keys already present are overwritten.
        if (this.properties == null) {
            this.properties = new HashMap<>();
        }
        this.properties.putAll(properties);
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setIssues(List<String> issues) {
        this.issues = issues;
        this.issueCount = issues != null ? issues.size() : 0;
    }

    public String getCid() {
        // Each property getter reads the map directly and returns null for a missing key.
        return properties.get("cid");
    }

    public String getNewspaperId() {
        return getCid();
    }

    public String getIssueId() {
        return properties.get("issue-id");
    }

    public String getTitle() {
        return properties.get("issue-title");
    }

    public String getPrice() {
        return properties.get("price");
    }

    /** The product the issue is sold as, from its "product-id" and "product-name". */
    public String getProductId() {
        return properties.get("product-id");
    }

    public String getProductName() {
        return properties.get("product-name");
    }

    /** The issue date, sent as yyyyMMdd; null when missing or not a date. */
    public Date getIssueDate() {
        String value = properties.get("issue-date");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // A new formatter is made on each call, in the US locale so digits parse the same on
            // every device. A string that does not parse gives null instead of throwing.
            return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public Date getDate() {
        return getIssueDate();
    }

    /** The comma-separated "product-ids" property; empty when there is none. */
    public List<String> getProductIds() {
        String value = properties.get("product-ids");
        // For example, "a,b,c" gives [a, b, c]; split drops trailing empty entries, and each call
        // returns a fresh mutable list.
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    /** The store SKUs of the offered in-app products, in order. */
    public List<String> getIapProductSkus() {
        // Sized to the product list, with the SKUs in the order of iapProducts.
        List<String> skus = new ArrayList<>(iapProducts.size());
        for (IapProduct product : iapProducts) {
            skus.add(product.productId);
        }
        return skus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The properties map goes in as a Serializable, and items and issues as string lists.
        dest.writeSerializable(properties);
        dest.writeStringList(items);
        dest.writeStringList(issues);
        dest.writeParcelable(service, flags);
        dest.writeString(source);
        // orderOptions, subscriptionOptions and info are not written, so a response read back from
        // a parcel has them null.
        dest.writeString(token);
        dest.writeInt(issueCount);
        dest.writeTypedList(bundleProducts);
        dest.writeTypedList(iapProducts);
        // Seven flags in a fixed order. CREATOR reads them back by index 0 to 6, so adding a flag
        // means changing both lists and the array size.
        dest.writeBooleanArray(new boolean[]{skipDownload, openAfterPurchase, includeSupplements, singleIssueAllowed,
                openAvailable, extras, showSingleAsLatest});
    }

    public static final Creator<GetIssuesResponse> CREATOR = new Creator<GetIssuesResponse>() {
        @Override
        @SuppressWarnings("unchecked")
        public GetIssuesResponse createFromParcel(Parcel in) {
            HashMap<String, String> properties = (HashMap<String, String>) in.readSerializable();
            List<String> items = in.createStringArrayList();
            List<String> issues = in.createStringArrayList();
            Service service = in.readParcelable(Service.class.getClassLoader());
            String source = in.readString();
            // The flags are passed as false here and set from the boolean array below, and the
            // issueCount the constructor derives is replaced by the written value.
            GetIssuesResponse r = new GetIssuesResponse(properties, items, issues, service, false, false, false, source);
            r.token = in.readString();
            r.issueCount = in.readInt();
            r.bundleProducts = in.createTypedArrayList(BundleProduct.CREATOR);
            r.iapProducts = in.createTypedArrayList(IapProduct.CREATOR);
            // The length must equal that of the written array, or readBooleanArray fails.
            boolean[] b = new boolean[7];
            in.readBooleanArray(b);
            r.skipDownload = b[0];
            r.openAfterPurchase = b[1];
            r.includeSupplements = b[2];
            r.singleIssueAllowed = b[3];
            r.openAvailable = b[4];
            r.extras = b[5];
            r.showSingleAsLatest = b[6];
            return r;
        }

        @Override
        public GetIssuesResponse[] newArray(int size) {
            return new GetIssuesResponse[size];
        }
    };
}

/*
 * Turns each bundle element's attributes into a Bundle during SAX parsing of a bundles response.
 * Every parsed bundle becomes the current one in the shared bundleRef, so listeners on its child
 * elements can reach it. Only some bundles are added to the output list. The counter and the ref
 * are mutable Ref holders supplied by the caller, as BundlesLoader does, so their values persist
 * across callbacks.
 */
package app.account.rpc;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Ref;

import org.xml.sax.Attributes;

import app.util.format.DateFormats;

public final class BundleParser implements StartElementListener
{
    public final Ref.ObjectRef bundleRef;
    public final Service service;
    public final Ref.LongRef counter;
    public final List bundles;

    @Override
    public final void start(Attributes attributes)
    {
        // A callback without attributes leaves bundleRef, the counter and the list unchanged.
        if (attributes != null) {
            Ref.ObjectRef ref = this.bundleRef;
            long serviceId = this.service.id;
            Bundle bundle = new Bundle();
            bundle.serviceId = serviceId;
            bundle.setNumericCode(attributes.getValue("product-id"));
            bundle.setFrequency(attributes.getValue("product-name"));
            Bundle.PurchaseType purchaseType;
            // Any exception from valueOf, such as a missing or unrecognised product-type, falls
            // back to Undefined instead of aborting the parse.
            try {
                purchaseType = Bundle.PurchaseType.valueOf(attributes.getValue("product-type"));
            } catch (Exception e) {
                purchaseType = Bundle.PurchaseType.Undefined;
            }
            bundle.setPurchaseType(purchaseType);
            // Value and type text are concatenated as given: "2" and "W" give "2W". A missing
            // attribute contributes the literal text "null".
            bundle.setStartExpression(attributes.getValue("issue-date-from")+attributes.getValue("issue-date-from-type"));
            bundle.setEndExpression(attributes.getValue("issue-date-to")+attributes.getValue("issue-date-to-type"));
            bundle.setSubscribed(DateFormats.parseBoolean(attributes.getValue("is-flexible")));
            bundle.setTrial(DateFormats.parseBoolean(attributes.getValue("is-renewable")));
            bundle.setSpecial(DateFormats.parseBoolean(attributes.getValue("is-renewable-in-appstore")));
            bundle.setGift(DateFormats.parseBoolean(attributes.getValue("is-subscription")));
            String startDateText = attributes.getValue("bundle-start-date");
            Date startDate;
            // An unparsable bundle-start-date falls back to the current time instead of failing
            // the bundle.
            try {
                startDate = DateFormats.bundleStartDateFormat.parse(startDateText);
            } catch (ParseException e) {
                startDate = new Date();
            }

            bundle.setIssueDate(startDate);
            bundle.setPosition(DateFormats.parseIntOrDefault(attributes.getValue("issues-limit"), 10, 0));
            bundle.setDisplayName(attributes.getValue("prepaid-issues-expired-after"));
            bundle.setDescription(attributes.getValue("itunes-product-id"));
            bundle.setCurrency(attributes.getValue("currency"));
            bundle.setPriceText(attributes.getValue("bundle-price"));
            bundle.setIssueCount(DateFormats.parseIntOrDefault(attributes.getValue("status"), 10, 0));
            bundle.setExpanded(DateFormats.parseBoolean(attributes.getValue("is-unlimited")));
            // Post-increment: with the counter at 0, the first bundle gets id 0 and the counter
            // becomes 1. Every parsed bundle consumes an id, whether or not it is added to the
            // list.
            bundle.setBundleId(this.counter.element++);
            // Only bundles whose "status" attribute yields an issue count of 1 reach the caller's
            // list.
            if (bundle.getIssueCount() == 1) {
                this.bundles.add(bundle);
            }

            // Set even for bundles that are not added, so child listeners always see the bundle
            // currently being parsed.
            ref.element = bundle;
        }
    }

    public BundleParser(Ref.ObjectRef bundleRef, Service service, Ref.LongRef counter, List bundles)
    {
        this.bundleRef = bundleRef;
        this.service = service;
        this.counter = counter;
        this.bundles = bundles;
    }
}

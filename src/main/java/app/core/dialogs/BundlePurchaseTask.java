/*
 * Builds and sends the purchase-bundle request for one product and, when a title id is given, one
 * issue of that title. It returns the filled result to the caller's stream. The request body is an
 * XML fragment holding the product id, a confirmation flag and an optional cid element. The
 * response fields are copied into a result object through element listeners that are registered
 * before the request runs. A status containing "OK:" is also published on the event bus.
 */
package app.core.dialogs;

import android.sax.Element;
import android.text.TextUtils;
import android.util.Pair;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.account.rpc.HttpRequestHelper;
import app.events.EventBus;
import app.catalog.sync.bundles.BundleLoadTask;
import app.catalog.sync.bundles.BundleNameItem;
import app.catalog.sync.bundles.ProductNameItem;
import app.events.BundlePurchasedEvent;
import app.util.format.DateFormats;
import kotlin.jvm.internal.Intrinsics;

public final class BundlePurchaseTask<V> implements Callable<V> {
    public final BundlePurchaseController controller;
    public final int productId;
    public final String cid;
    public final Date issueDate;

    public BundlePurchaseTask(BundlePurchaseController controller, int productId,
            String cid, Date issueDate) {
        this.controller = controller;
        this.productId = productId;
        this.cid = cid;
        this.issueDate = issueDate;
    }

    @Override public V call() throws Exception {
        Service service = controller.service;
        int productId = this.productId;
        String cid = this.cid;
        Date issueDate = this.issueDate;

        List<Pair<String, Date>> cids = null;
        // Without a cid the list stays null. That selects the product result type and leaves the
        // cid elements out of the body.
        if (cid != null) cids = java.util.Collections.singletonList(new Pair<>(cid, issueDate));

        HttpRequestHelper req = new HttpRequestHelper("purchase-bundle", false, false);
        StringBuilder xml = new StringBuilder()
                .append("<product-id>").append(productId).append("</product-id>");

        xml.append("<confirmed>").append(1).append("</confirmed>");

        SimpleDateFormat dateFormat = DateFormats.defaultFormat;

        String promocode = null;
        if (!TextUtils.isEmpty(promocode)) {
            xml.append("<promocode>").append(promocode).append("</promocode>");
        }

        boolean hasIssues = cids != null;
        if (hasIssues) {
            // Issue dates are written as yyyy-MM-dd in Locale.US, so the digits never follow the
            // device locale.
            SimpleDateFormat cidDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            for (Pair<String, Date> entry : cids) {
                String cid1 = entry.first;
                Date date = entry.second;

                // The entry whose id equals the task's cid is marked as the main title. With the
                // single entry built from cid, this is always the case.
                boolean isMainTitle = cid != null && Intrinsics.areEqual(cid, cid1);

                String tag = new StringBuilder("<cid ")
                        .append(isMainTitle ? "main-title='1'" : "").toString();
                if (date != null) {
                    // With a date, the output looks like <cid main-title='1'
                    // issue-date="yyyy-MM-dd">cid</cid>. The attribute text carries its own
                    // leading space after the tag prefix.
                    xml.append(tag)
                            .append(" issue-date=\"").append(cidDateFormat.format(date)).append("\">")
                            .append(cid1).append("</cid>");
                } else {
                    // Without a date, the tag is closed directly, giving <cid
                    // main-title='1'>cid</cid>.
                    xml.append(tag).append(">").append(cid1).append("</cid>");
                }
            }
        }

        BundleLoadTask result;
        // Issue purchases fill a BundleNameItem and product-only purchases fill a ProductNameItem.
        // Both are BundleLoadTask, so the listeners below work on either one.
        if (hasIssues) {
            result = new BundleNameItem();
        } else {
            result = new ProductNameItem();
        }

        Element responseElement = req.responseElement;
        // Each listener copies the text of its response element into result when that element
        // ends. They are registered before the request is executed.
        responseElement.getChild("status").setEndTextElementListener(text -> result.setStatus(text));
        responseElement.getChild("full-price").setEndTextElementListener(text -> result.setFullPrice(text));
        responseElement.getChild("discount").setEndTextElementListener(text -> result.setDiscount(text));
        responseElement.getChild("adjusted-price").setEndTextElementListener(text -> result.setAdjustedPrice(text));
        responseElement.getChild("price").setEndTextElementListener(text -> result.setPrice(text));

        String body = xml.toString();
        req.extraXml = body;
        // The status is read right after this call, so result must already hold the parsed
        // response when executeRequest returns.
        req.executeRequest(service, null, 30000);

        // Only a status containing "OK:" announces the purchase through the event bus subject. The
        // result is returned either way.
        if (result.getStatus().contains("OK:")) {
            EventBus eventBus = EventBus.INSTANCE;
            BundlePurchasedEvent event = new BundlePurchasedEvent(result);
            eventBus.subject.onNext(event);
        }

        return (V) result;
    }
}

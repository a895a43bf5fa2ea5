/*
 * Builds one BundleProduct from the attributes of each XML start element it is handed and appends
 * it to a list that the caller supplies and reads afterwards.
 */
package app.account.rpc;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import app.util.format.DateFormats;

import java.util.List;

import org.xml.sax.Attributes;

public final class BundleProductListener implements StartElementListener {
	/**
	 * Caller-owned list that receives every product parsed, in element order.
	 */
	public final List products;

	public BundleProductListener(List products) {
		this.products = products;
	}

	@Override
	public final void start(Attributes attrs) {
		// Parsing id with Integer.valueOf throws on a missing or non-numeric value. Each flag is
		// true only when its attribute is exactly "1". The issue-date limit joins the converted
		// issue-date-to value with its type attribute.
		this.products.add(new BundleProduct(Integer.valueOf(attrs.getValue("id")).intValue(), attrs.getValue("product-name"), "1".equals(attrs.getValue("is-subscription")), "1".equals(attrs.getValue("non-consumable")), "1".equals(attrs.getValue("is-renewable")), attrs.getValue("price"), new BundleProduct.IssueDateLimit(DateFormats.parseIntOrDefault(attrs.getValue("issue-date-to"), 10, 1), attrs.getValue("issue-date-to-type"))));
	}
}

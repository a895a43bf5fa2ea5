/*
 * Handles start elements while parsing a user's active bundles, with one instance per position
 * sharing the same current reference. Position 0 builds a UserBundle from a user-bundle element,
 * makes it the current one and adds it to the target list. Position 1 appends a Publication for
 * each bundle item to that current bundle, so items must come after the bundle that holds them.
 */
package unnamed;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.List;

import app.account.rpc.BundleProductListener;
import app.catalog.sync.Publication;
import app.catalog.sync.bundles.SubscriptionStatus;
import app.user.bundle.UserBundle;
import kotlin.jvm.internal.Ref;

import org.xml.sax.Attributes;

/**
 * The two listeners of get-active-user-bundles, picked by position: 0 starts a UserBundle for each
 * user-bundle and adds it to the list, 1 adds each bundle item to the current bundle.
 */
public final class PositionalListener implements StartElementListener {
    public final int position;
    public final Object target;
    public final Ref.ObjectRef current;

    public PositionalListener(int position, Object target, Ref.ObjectRef current) {
        this.position = position;
        this.target = target;
        this.current = current;
    }

    @Override
    public final void start(Attributes attributes) {
        if (position == 0) {
            // BundleProductListener reads the same attributes into this one-slot list, and the
            // bundle takes products.get(0) from it.
            List<BundleProduct> products = new java.util.ArrayList<>(1);
            new BundleProductListener(products).start(attributes);
            SubscriptionStatus status;
            // valueOf throws on a missing or unmatched status name, and either case falls back to
            // Unknown.
            try {
                status = SubscriptionStatus.valueOf(attributes.getValue("status"));
            } catch (Exception e) {
                status = SubscriptionStatus.Unknown;
            }
            UserBundle bundle = new UserBundle(Integer.parseInt(attributes.getValue("user-product-id")), products.get(0), status, null, null, 16);
            // Set before any item arrives, so the following position-1 calls add to this bundle.
            current.element = bundle;
            ((List) target).add(bundle);
        } else {
            Publication publication = new Publication();
            publication.cid = attributes.getValue("cid");
            ((UserBundle) current.element).bundleItems.add(publication);
        }
    }
}

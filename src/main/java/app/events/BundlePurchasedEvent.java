package app.events;

import app.catalog.sync.bundles.BundleLoadTask;

/** Posted on the event bus once the service confirmed a bundle or product purchase. */
public class BundlePurchasedEvent {
    public final BundleLoadTask result;

    public BundlePurchasedEvent(BundleLoadTask result) {
        this.result = result;
    }
}

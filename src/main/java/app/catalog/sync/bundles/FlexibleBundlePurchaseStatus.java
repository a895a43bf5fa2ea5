package app.catalog.sync.bundles;

/**
 * A bundle purchase whose start date the buyer picks: its status element's dates are parsed by TextEndListener.
 */
public class FlexibleBundlePurchaseStatus extends BundleLoadTask {
    @Override
    public String getKey() {
        return key;
    }
}

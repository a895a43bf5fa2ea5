package app.catalog.sync.bundles;

/**
 * Returns the key field inherited from BundleLoadTask unchanged.
 */
public class ProductNameItem extends BundleLoadTask {
    @Override
    public String getKey() {
        return key;
    }
}

package app.catalog.sync.bundles;

/**
 * Returns the key field inherited from NameItem unchanged.
 */
public class ProductNameItem extends NameItem {
    @Override
    public String getKey() {
        return key;
    }
}

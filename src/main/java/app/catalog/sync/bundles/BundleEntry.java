/*
 * Holds one bundle id with its selected flag; the constructor leaves timestamp at zero.
 */
package app.catalog.sync.bundles;

public class BundleEntry {
    public long timestamp;
    public String bundleId;
    public boolean selected;

    public BundleEntry(String bundleId, boolean currentlySelected) {
        this.bundleId = bundleId;
        this.selected = currentlySelected;
    }
}

package app.catalog.sync.bundles;

/**
 * Base for bundle load work identified by a string key.
 */
public abstract class BundleLoadTask {
    public String key;
    public abstract String getKey();
}

package app.core.shared.common.catalog.sync;

/**
 * Common base of the items a catalog lists, such as bundles and the publications in them.
 */
public abstract class BaseCatalogItem {

    /** Local id of the service the item comes from. */
    public long serviceId;
}

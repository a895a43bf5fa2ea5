package app.core.catalog.sync;

/** The catalog's current filter (the graph gives one). */
public final class CatalogFilter {
}

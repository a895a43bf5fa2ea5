package app.core.catalog.sync;

/** The catalog's publications (the graph gives one). */
public final class CatalogRepository {
}

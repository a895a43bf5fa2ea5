package app.core.catalog;

/**
 * A region of a country in the catalog (a state, a province ...), with how many publications it
 * holds; a filter's region narrows it to them. The lists offer the catalog's regions as their own
 * categories (SearchResult.customCategories), so a region is a category too.
 */
public class CatalogRegion extends app.catalog.sync.Category {
    public long id;

    public CatalogRegion(long id, String name, int count) {
        super(String.valueOf(id), name);
        this.id = id;
        this.count = count;
    }
}

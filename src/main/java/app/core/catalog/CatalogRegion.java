package app.core.catalog;

/**
 * A region of a country in the catalog (a state, a province ...), with how many publications it
 * holds; a filter's region narrows it to them.
 */
public class CatalogRegion implements java.io.Serializable {
    public long id;
    public String name;
    public int count;

    public CatalogRegion() {
    }

    public CatalogRegion(long id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }
}

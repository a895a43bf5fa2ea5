/*
 * Holds one parsed catalogue section: its title, its zero-based order and the newspaper cids it
 * lists, in order.
 */
package app.catalog.sync;

import java.util.List;

public final class CatalogSection {
    public final String title;
    public final int order;
    public final List<String> newspaperCids;

    public CatalogSection(long serviceId, String id, String title, int order, List<String> newspaperCids) {
        this.title = title;
        this.order = order;
        this.newspaperCids = newspaperCids;
    }
}

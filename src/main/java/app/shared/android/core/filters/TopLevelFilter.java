package app.shared.android.core.filters;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * One chip of the catalog's top filter row: its kind (1 a publication type, 2 a country, 6 the
 * countries list, 7 the languages list), its label, the filter it applies and its title count.
 */
public final class TopLevelFilter {
    public final int type;
    public final String name;
    public NewspaperFilter filter;
    public int count;

    public TopLevelFilter(int type, String name) {
        this.type = type;
        this.name = name;
    }
}

package app.home.hub;

import java.util.Comparator;

import app.catalog.sync.Publication;

/**
 * Orders publications by title (mode 0, ignoring case; untitled ones last) or by their place in
 * the catalog (mode 1; unplaced ones last).
 */
public final class NewspaperComparator implements Comparator<Publication> {
    public final int mode;

    public NewspaperComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Publication first, Publication second) {
        if (mode == 0) {
            if (first.title == null || second.title == null) {
                return first.title == null ? (second.title == null ? 0 : 1) : -1;
            }
            return first.title.compareToIgnoreCase(second.title);
        }
        return Integer.compare(place(first), place(second));
    }

    private static int place(Publication publication) {
        return publication.order != null ? publication.order : Integer.MAX_VALUE;
    }
}

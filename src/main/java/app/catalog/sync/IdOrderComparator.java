/*
 * Orders publications by where their cids appear in the id list. A cid missing from the list ranks
 * as -1, ahead of every listed one, and a null list makes all publications equal.
 */
package app.catalog.sync;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;
import java.util.List;

public final class IdOrderComparator<T> implements Comparator<Publication> {
    public final List ids;

    public IdOrderComparator(List ids) {
        this.ids = ids;
    }

    @Override
    public int compare(Publication o1, Publication o2) {
        return Intrinsics.compare(this.ids == null ? -1 : this.ids.indexOf(o1.cid), this.ids == null ? -1 : this.ids.indexOf(o2.cid));
    }
}

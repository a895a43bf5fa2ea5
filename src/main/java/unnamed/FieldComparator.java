/*
 * A comparator for Publication objects, chosen by kind. Kind 0 sorts ascending by timestamp. Kind
 * 1 sorts descending by order, because its arguments are swapped.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import app.catalog.sync.Publication;

public final class FieldComparator<T> implements Comparator<T> {
    public final int kind;

    public FieldComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(T t, T t2) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                // Reading t2 first reverses the order. Orders 3 and 5 compare as compareValues(5,
                // 3), a positive result, so 3 sorts after 5.
                Publication publication = (Publication) t2;
                Intrinsics.checkNotNullExpressionValue(publication, "it");
                Integer num = publication.order;
                Publication publication2 = (Publication) t;
                Intrinsics.checkNotNullExpressionValue(publication2, "it");
                return ComparisonsKt.compareValues(num, publication2.order);
            }
            throw null;
        }
        Publication publication3 = (Publication) t;
        Intrinsics.checkNotNullExpressionValue(publication3, "it");
        // compareValues places null before any non-null value, so publications without a timestamp
        // come first.
        Long l = publication3.timestamp;
        Publication publication4 = (Publication) t2;
        Intrinsics.checkNotNullExpressionValue(publication4, "it");
        return ComparisonsKt.compareValues(l, publication4.timestamp);
    }
}

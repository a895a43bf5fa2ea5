/*
 * Sorts three publications with FieldComparator in mode 0, which must order them by timestamp
 * ascending, then in mode 1, which must order them by order descending.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.catalog.sync.Publication;

public class FieldComparatorTest {

    private static Publication publication(long timestamp, Integer order) {
        Publication publication = new Publication();
        publication.timestamp = timestamp;
        publication.order = order;
        return publication;
    }

    @Test
    public void sortsByTimeUpAndByOrderDown() {
        Publication a = publication(30, 2);
        Publication b = publication(10, 1);
        Publication c = publication(20, 3);
        List<Publication> list = new ArrayList<>(Arrays.asList(a, b, c));

        // Mode 0 sorts by timestamp, lowest first: 10 (b), 20 (c), 30 (a).
        list.sort(new FieldComparator<>(0));
        assertEquals(Arrays.asList(b, c, a), list);

        // Mode 1 sorts by order, highest first: 3 (c), 2 (a), 1 (b).
        list.sort(new FieldComparator<>(1));
        assertEquals(Arrays.asList(c, a, b), list);
    }
}

/*
 * Checks ItemOrderComparator's order: primary key ascending and, on a tie, secondary key
 * descending, with results of exactly -1, 0 or 1.
 */
package app.list.scroll;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ItemOrderComparatorTest {

    private static ItemList.Item item(int primary, int secondary) {
        ItemList.Item item = new ItemList.Item();
        item.primaryKey = primary;
        item.secondaryKey = secondary;
        return item;
    }

    @Test
    public void ordersByPrimaryKeyAscendingThenSecondaryKeyDescending() {
        ItemOrderComparator c = ItemOrderComparator.INSTANCE;
        assertEquals(-1, c.compare(item(1, 0), item(2, 0)));
        // The primary key decides alone: 2 sorts after 1 even though the other item's secondary
        // key is 9.
        assertEquals(1, c.compare(item(2, 0), item(1, 9)));
        // With equal primary keys, the larger secondary key, 5, sorts first.
        assertEquals(-1, c.compare(item(1, 5), item(1, 3)));
        assertEquals(1, c.compare(item(1, 3), item(1, 5)));
        assertEquals(0, c.compare(item(1, 3), item(1, 3)));
    }
}

/*
 * Comparator for ItemList items with no state of its own, shared through INSTANCE.
 */
package app.list.scroll;

import java.util.Comparator;

public final class ItemOrderComparator implements Comparator<ItemList.Item> {
	public static final ItemOrderComparator INSTANCE = new ItemOrderComparator();

	// Ascending by primary key, then descending by secondary key.
	@Override
	public final int compare(ItemList.Item lhs, ItemList.Item rhs) {
		if (lhs.primaryKey < rhs.primaryKey) {
			return -1;
		}
		if (lhs.primaryKey > rhs.primaryKey) {
			return 1;
		}
		// For equal primary keys, the item with the larger secondary key comes first. Example:
		// (1,5), (2,9) and (1,3) sort as (1,5), (1,3), (2,9).
		if (lhs.secondaryKey > rhs.secondaryKey) {
			return -1;
		}
		return lhs.secondaryKey == rhs.secondaryKey ? 0 : 1;
	}
}

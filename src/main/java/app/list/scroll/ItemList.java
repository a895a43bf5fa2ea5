package app.list.scroll;

/**
 * A list of items kept in order by primary key, then by secondary key.
 */
public final class ItemList {

	public static class Item {
		public int primaryKey;
		public int secondaryKey;
	}
}

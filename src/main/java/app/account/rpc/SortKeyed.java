package app.account.rpc;

/**
 * An item that DescendingComparator orders: sortKey() is its sort key.
 */
public interface SortKeyed {
    Comparable sortKey();
}

package t1.c.n;

/**
 * An item that app.account.rpc.DescendingComparator orders: m() is its sort key. The short name is
 * the one the comparator gives; no class of the tree or of a served library answers to it.
 */
public interface y {
    Comparable m();
}

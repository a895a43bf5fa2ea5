package app.account.rpc;

import java.util.Comparator;

/**
 * Orders items by their sort key from largest to smallest by swapping the operands.
 */
public final class DescendingComparator implements Comparator {
    public static final DescendingComparator INSTANCE = new DescendingComparator();

    public DescendingComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((SortKeyed) second).sortKey().compareTo(((SortKeyed) first).sortKey());
    }
}

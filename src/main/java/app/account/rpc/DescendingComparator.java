package app.account.rpc;

import java.util.Comparator;

/**
 * Orders items by m() from largest to smallest by swapping the operands.
 */
public final class DescendingComparator implements Comparator {
    public static final DescendingComparator INSTANCE = new DescendingComparator();

    public DescendingComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        byte[] bytes = PendingSync.bytes;
        return ((t1.c.n.y) second).m().compareTo(((t1.c.n.y) first).m());
    }
}

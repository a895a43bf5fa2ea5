package app.collections;

import app.social.Trend;

/**
 * The trends received where a user leads, with their total.
 */
public class TrendList extends LimitedList<Trend> {
    public TrendList(int capacity, int total) {
        super(capacity, total);
    }
}

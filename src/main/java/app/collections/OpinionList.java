package app.collections;

import app.opinion.Opinion;

/**
 * The opinions received of a user's opinions, with their total.
 */
public class OpinionList extends LimitedList<Opinion> {
    public OpinionList(int capacity, int total) {
        super(capacity, total);
    }
}

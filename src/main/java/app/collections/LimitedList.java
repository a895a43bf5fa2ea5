package app.collections;

import java.util.ArrayList;

/**
 * The entries received of a longer list, with the size of the whole list.
 */
public class LimitedList<T> extends ArrayList<T> {
    public int total;

    public LimitedList(int capacity, int total) {
        super(capacity);
        this.total = total;
    }
}

package app.news.client.main.widget.paging;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a paged list loaded so far, and the total the service reports.
 */
public class ListPage<T> {
    public int total;
    public final List<T> items = new ArrayList<>();
}

/*
 * Adds each resolved page to the feed's items and passes the same list on unchanged, so the feed's
 * list keeps growing in step with what subscribers receive.
 */
package app.feed;

import java.util.List;

import io.reactivex.functions.Function;

public final class ListAppender implements Function {
    public final DataProvider feed;

    public ListAppender(DataProvider dataProvider) {
        this.feed = dataProvider;
    }

    @Override
    public final Object apply(Object obj) {
        DataProvider dataProvider = this.feed;
        List list = (List) obj;
        dataProvider.items.addAll(list);
        return list;
    }
}

/*
 * Puts a newly loaded page at the front of the provider's items and runs enrichItems on that page.
 * It passes the page on unchanged.
 */
package app.feed;

import java.util.List;

import io.reactivex.functions.Function;

public final class ListPrepender implements Function {
    public final ArticleListProvider provider;

    public ListPrepender(ArticleListProvider articleListProvider) {
        this.provider = articleListProvider;
    }

    @Override
    public final Object apply(Object t) {
        DataProvider dataProvider = this.provider;
        List list = (List) t;
        dataProvider.items.addAll(0, list);
        dataProvider.enrichItems(list);
        return list;
    }
}

/*
 * Collects the article inside each ArticleItem of a loaded page into the provider's extraItems,
 * after or before the existing entries depending on append. The page itself is returned unchanged,
 * so this can sit in a map step without altering the stream.
 */
package app.feed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;

import io.reactivex.functions.Function;

public final class ArticleAppender implements Function {
    public final DataProvider provider;
    public final boolean append;

    public ArticleAppender(DataProvider dataProvider, boolean append) {
        this.provider = dataProvider;
        this.append = append;
    }

    @Override
    public final Object apply(Object t) {
        DataProvider dataProvider = this.provider;
        boolean append = this.append;
        List list = (List) t;
        Objects.requireNonNull(dataProvider);
        ArrayList arrayList = new ArrayList();
        for (FeedItem next : (List<FeedItem>) list) {
            if (next instanceof ArticleItem) {
                arrayList.add(((ArticleItem) next).article);
            }
        }
        if (append) {
            dataProvider.extraItems.addAll(arrayList);
        } else {
            // Inserting at index 0 keeps the page's own order: page [A, B] put before existing [C]
            // gives [A, B, C].
            dataProvider.extraItems.addAll(0, arrayList);
        }
        return list;
    }
}

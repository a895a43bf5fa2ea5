/*
 * Maps a CollectionList to a title. If any collection has the id latest-news, the result is the
 * title given at construction; otherwise it is an empty string. The scan stops at the first match,
 * so duplicate entries make no difference.
 */
package app.home.hub;

import app.article.actions.collections.CollectionList;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import java.util.Iterator;
import kotlin.NoWhenBranchMatchedException;

public final class LatestNewsTitleMapper<T, R> implements io.reactivex.functions.Function {
    /**
     * Returned when a latest-news collection is present; ProfileCollectionsLoader passes the
     * profile id here.
     */
    public final String defaultTitle;

    public LatestNewsTitleMapper(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    @Override
    public final Object apply(Object obj) {
        Object found;
        String title;
        CollectionList collections = (CollectionList) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(collections, "collections");
        Iterator iterator = collections.iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                Collection collection = (Collection) next;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(collection, "it");
                // areEqual does not throw on a null collectionId; such an entry just does not
                // match.
                if (kotlin.jvm.internal.Intrinsics.areEqual(collection.collectionId, "latest-news")) {
                    found = next;
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        // The match is reduced to a flag of 0 or 1, which picks the title. For example,
        // collections with the ids a and latest-news give 1 and the default title, while an empty
        // list gives 0 and an empty string.
        int hasLatestNews = found != null ? 1 : 0;
        if (hasLatestNews == 0) {
            title = "";
        } else if (hasLatestNews == 1) {
            title = this.defaultTitle;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return title;
    }
}

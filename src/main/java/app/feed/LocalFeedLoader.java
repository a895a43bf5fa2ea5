/*
 * Runs a local full-text search for the search feed's query and builds the result list on whatever
 * thread calls it. It returns one EmptyItem when nothing matches. Otherwise it returns one
 * ArticleItem per article followed by a closing SeparatorItem.
 */
package app.feed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.issue.parse.Article;
import app.di.ServiceLocator;
import app.feed.item2.ArticleItem;
import app.feed.item2.EmptyItem;
import app.feed.item2.SeparatorItem;

public final class LocalFeedLoader implements Callable {
    public final SearchFeed feed;

    public LocalFeedLoader(SearchFeed searchFeed) {
        this.feed = searchFeed;
    }

    @Override
    public final Object call() {
        SearchFeed searchFeed = this.feed;
        // The flag is set before the search runs and stays true whatever the result.
        searchFeed.hasMore = true;
        List<Article> found = ServiceLocator.getInstance().getFullTextSearchDatabase().searchArticles(searchFeed.searchQuery);
        // The database result must be an ArrayList, or this cast throws.
        ArrayList<Article> articles = (ArrayList) found;
        ArrayList arrayList = new ArrayList<>(articles.size());
        if (articles.isEmpty()) {
            arrayList.add(new EmptyItem());
        } else {
            for (Article article : articles) {
                arrayList.add(new ArticleItem(article));
            }
            arrayList.add(new SeparatorItem());
        }
        return arrayList;
    }
}

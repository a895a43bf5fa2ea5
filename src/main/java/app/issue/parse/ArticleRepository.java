package app.issue.parse;

import java.util.ArrayList;
import java.util.List;

import app.library.sync.MyLibraryItem;

/**
 * A library issue's pages and the articles on them, as its activation response listed them.
 */
public class ArticleRepository {
    public final MyLibraryItem item;
    public List<Page2> pages;

    public ArticleRepository(MyLibraryItem item, List<Page2> pages) {
        this.item = item;
        this.pages = pages;
    }

    /** Null until the issue's pages were collected. */
    public static ArticleRepository create(MyLibraryItem item) {
        List<Page2> pages = PageCollector.instance.get(item);
        return pages != null ? new ArticleRepository(item, pages) : null;
    }

    /** Every article once, in page order; an article spread over pages stands on each of them. */
    public List<Article> getArticles() {
        List<Article> articles = new ArrayList<>();
        for (Page2 page : pages) {
            if (page.articles != null) {
                for (Article article : page.articles) {
                    if (!articles.contains(article)) {
                        articles.add(article);
                    }
                }
            }
        }
        return articles;
    }

    /** The article whose layout region has this id, or null. */
    public Article findByRegionId(String regionId) {
        for (Article article : getArticles()) {
            if (regionId.equals(article.key)) {
                return article;
            }
        }
        return null;
    }
}

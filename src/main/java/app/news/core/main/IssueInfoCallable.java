package app.news.core.main;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.List;
import java.util.concurrent.Callable;

import app.issue.parse.ArticleRepository;
import app.issue.parse.Page2;

/**
 * Loads the comment and like counts of the issue's articles, page by page; true once they stand
 * in the articles.
 */
public final class IssueInfoCallable implements Callable<Boolean> {
    public final NewspaperView view;

    public IssueInfoCallable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final Boolean call() {
        ArticleRepository regionIndex = this.view.item.regionIndex;
        List<Page2> pages = regionIndex != null ? regionIndex.getPages() : null;
        if (pages == null) {
            return false;
        }
        int[] numbers = new int[pages.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = pages.get(i).pageNumber;
        }
        return this.view.item.loadArticleStats(numbers);
    }
}

package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.SimpleArticleView;

import app.issue.parse.Article;
import app.search2.SearchRequest;

/**
 * Opens a profile search keyed by the URL of the article's main page; defaultPage must be non-null
 * when clicked.
 */
public class SimpleArticleClickListener implements View.OnClickListener {
    public final SimpleArticleView articleView;
    public final Article article;

    public SimpleArticleClickListener(SimpleArticleView view, Article article) {
        this.articleView = view;
        this.article = article;
    }

    @Override
    public void onClick(View view) {
        this.articleView.listener.onPageLinkClicked(SearchRequest.forProfile(this.article.defaultPage.getUrl()));
    }
}

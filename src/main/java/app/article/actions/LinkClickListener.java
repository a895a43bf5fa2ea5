package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.issue.parse.ArticleLink;

/**
 * Opens the link's URL in an external web viewer using the detail view's context and page
 * controller.
 */
public final class LinkClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final ArticleLink link;

    @Override
    public final void onClick(View view2) {
        ArticleDetailsView articleDetailsView = this.view;
        ArticleLink link2 = this.link;
        String url = link2.url;
        articleDetailsView.pageController.launchExternalWebViewer(articleDetailsView.getContext(), url);
    }

    public LinkClickListener(ArticleDetailsView articleDetailsView, ArticleLink link2) {
        this.view = articleDetailsView;
        this.link = link2;
    }
}

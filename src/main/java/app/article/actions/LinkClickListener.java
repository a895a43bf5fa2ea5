/*
 * Click handler that opens an article link's URL in the external web viewer of the details view's
 * page controller.
 */
package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.issue.parse.ArticleLink;

public final class LinkClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final ArticleLink link;

    @Override
    public final void onClick(View v) {
        ArticleDetailsView articleDetailsView = this.view;
        ArticleLink link = this.link;
        // The URL is read at click time, so changes to the link object before the click take
        // effect.
        String url = link.url;
        articleDetailsView.pageController.launchExternalWebViewer(articleDetailsView.getContext(), url);
    }

    public LinkClickListener(ArticleDetailsView articleDetailsView, ArticleLink link) {
        this.view = articleDetailsView;
        this.link = link;
    }
}

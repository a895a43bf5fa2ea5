/*
 * Merges a freshly downloaded article into the one the details view already shows and redraws the
 * view. Content fields are copied onto the existing article object, so every holder of that object
 * sees them, translations are taken only when non-empty and reading progress is reset to zero.
 * Header, body, votes and images are then rebound, the article is handed to the shared loader with
 * a tracking consumer, and the listener hears that the download finished.
 */
package app.article.actions;

import android.text.TextUtils;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.opinion.ui.VoteWidget;
import app.analytics.tracking.loading.ArticleFetchConsumer;
import app.issue.parse.Article;
import app.di.ServiceLocator;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public final class ArticleUpdateHandler implements Consumer<Article> {

    public final ArticleDetailsView view;

    public ArticleUpdateHandler(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void accept(Article article) {
        ArticleDetailsView view = this.view;
        // Cleared first so the final updateButtons sees that the full-article request is no longer
        // pending.
        view.fullArticleRequested = false;
        view.article.readingProgress = 0.0f;
        view.article.title = article.title;
        view.article.author = article.author;
        view.article.lead = article.lead;
        view.article.subtitle = article.subtitle;
        view.article.section = article.section;
        view.article.tags = article.tags;
        view.article.source = article.source;
        view.article.url = article.url;
        view.article.pages = article.pages;
        view.article.commentCount = article.commentCount;
        view.article.shareCount = article.shareCount;
        view.article.hasVideo = article.hasVideo;
        view.article.imageUrl = article.imageUrl;
        view.article.favorite = article.favorite;
        view.article.bookmarked = article.bookmarked;
        view.article.displayType = article.displayType;
        view.article.blocks = article.blocks;
        // An empty translated title or body in the download keeps the existing translation instead
        // of wiping it.
        if (!TextUtils.isEmpty(article.translatedTitle)) {
            view.article.translatedTitle = article.translatedTitle;
        }
        if (!TextUtils.isEmpty(article.translatedBody)) {
            view.article.translatedBody = article.translatedBody;
        }
        // Runs after the merge so it works on the new pages and blocks together with the current
        // hero image.
        view.prepareArticle(view.article, view.heroImage);
        view.bindHeaderImage(view.getImageMaxWidth());
        view.updateHeader();
        view.renderArticleBody();
        VoteWidget voteWidget = view.votePanel;
        // The vote panel is optional; without one, the vote step is skipped.
        if (voteWidget != null) {
            voteWidget.updateVoteViews();
        }
        view.articleImages.setImages(view.remainingImages, view.heroImage, view.scope, view.getImageMaxWidth());
        // The loader's items go to ArticleFetchConsumer; errors are only printed, and completion
        // and subscription are ignored.
        ServiceLocator.getInstance().getArticleLoader().load(article).subscribe(new ArticleFetchConsumer(article), Throwable::printStackTrace, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        // The listener receives the merged view article, not the downloaded object.
        view.listener.onArticleDownloaded(view.article);
        view.updateButtons();
    }
}

/*
 * Rx consumer that stores each emitted profile summary as the article view's follow status and
 * then redraws its follow button; any other emitted type fails the cast.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.profile.model.ProfileSummary;

public final class ArticleDataUpdater implements io.reactivex.functions.Consumer {
    public final ArticleDetailsView articleView;

    public ArticleDataUpdater(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public final void accept(Object o) {
        ArticleDetailsView articleDetailsView = this.articleView;
        articleDetailsView.followStatus = (ProfileSummary) o;
        articleDetailsView.updateFollowButton();
    }
}

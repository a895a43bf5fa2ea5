/*
 * Rx consumer that keeps the article view's follow status in step with follow events that come
 * from outside the view.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.core.events.ConsumerEvent;
import app.profile.model.ProfileSummary;

public final class ArticleStateUpdater implements io.reactivex.functions.Consumer {
    public final ArticleDetailsView articleView;

    public ArticleStateUpdater(ArticleDetailsView articleDetailsView) {
        this.articleView = articleDetailsView;
    }

    @Override
    public final void accept(Object o) {
        ArticleDetailsView articleView = this.articleView;
        ConsumerEvent event = (ConsumerEvent) o;
        ProfileSummary profileSummary = articleView.followStatus;
        // Events are dropped until a follow status has loaded, and also when they name a different
        // profile; only the following flag is copied, and then the button is redrawn.
        if (profileSummary != null && event.profileId.equals(profileSummary.profileId)) {
            articleView.followStatus.followedByCurrentUser = event.payload.isFollowing;
            articleView.updateFollowButton();
        }
    }
}

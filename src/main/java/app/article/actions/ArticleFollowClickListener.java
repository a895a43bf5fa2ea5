/*
 * Toggles following for the given key when the details view is clicked. It sends a follow or
 * unfollow request based on the view's current follow status, flips that status locally and
 * refreshes the follow button.
 */
package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.profile.model.ProfileSummary;
import app.features.NewsApi;

public final class ArticleFollowClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final String articleKey;

    public ArticleFollowClickListener(ArticleDetailsView view, String articleKey) {
        this.view = view;
        this.articleKey = articleKey;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView detailsView = this.view;
        String articleKey = this.articleKey;
        ProfileSummary profileSummary = detailsView.followStatus;
        // With no follow status loaded yet, the click does nothing: no request is sent and the
        // button is left as is.
        if (profileSummary != null) {
            if (profileSummary.followedByCurrentUser) {
                NewsApi.getSocialProfile(detailsView.service, articleKey, "unfollow").subscribe();
            } else {
                NewsApi.getSocialProfile(detailsView.service, articleKey, "follow").subscribe();
            }
            // The flag is flipped right after subscribing, without observing the request's result,
            // so the button shows the new state at once.
            detailsView.followStatus.followedByCurrentUser = !detailsView.followStatus.followedByCurrentUser;
            detailsView.updateFollowButton();
        }
    }
}

package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.profile.model.ProfileSummary;
import app.features.NewsApi;

/**
 * Toggles following for the given key, sending the opposite of the current state before flipping
 * it locally.
 */
public final class ArticleFollowClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final String articleKey;

    public ArticleFollowClickListener(ArticleDetailsView view, String articleKey2) {
        this.view = view;
        this.articleKey = articleKey2;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView view2 = this.view;
        String str = this.articleKey;
        ProfileSummary profileSummary = view2.followStatus;
        // Without a loaded follow status the click does nothing, since the current state is
        // unknown.
        if (profileSummary != null) {
            if (profileSummary.followedByCurrentUser) {
                NewsApi.getSocialProfile(view2.service, str, "unfollow").subscribe();
            } else {
                NewsApi.getSocialProfile(view2.service, str, "follow").subscribe();
            }
            // The flip happens right after the request is started, without waiting for a server
            // reply.
            view2.followStatus.followedByCurrentUser = !view2.followStatus.followedByCurrentUser;
            view2.updateFollowButton();
        }
    }
}

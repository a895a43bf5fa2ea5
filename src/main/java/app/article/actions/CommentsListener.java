/*
 * Handles comment-thread events for the popup: login requests open sign-in, and opinion, profile
 * and article-update events are forwarded to the popup's reader listener.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;

import app.issue.parse.Article;
import app.di.ServiceLocator;
import app.opinion.Opinion;
import app.search2.SearchRequest;

public class CommentsListener implements CommentsThreadView.Listener {
    /**
     * Its listener field must be set, because onOpinionSet, onArticleUpdated and onCommentKeySet
     * call it directly.
     */
    public final ArticleContextPopup popup;

    public CommentsListener(ArticleContextPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onLoginRequired() {
        ServiceLocator.getInstance().getNavigator().openSignIn(popup.themedContext);
    }

    @Override
    public void dismiss() {
        popup.dismiss();
    }

    @Override
    public void onOpinionSet(Opinion opinion) {
        // The popup is dismissed before forwarding, so the dismiss callback's onStart runs first.
        popup.dismiss();
        popup.listener.onSettingsChanged(opinion);
    }

    @Override
    public void onArticleUpdated(Article article) {
        // The article id and page number are passed without dismissing, so the thread stays open.
        popup.listener.onTextSizeChanged(article.getArticleId(), article.pageNumber);
    }

    @Override
    public void onCommentKeySet(String key) {
        popup.dismiss();
        popup.listener.onPageLoaded(SearchRequest.forProfile(key));
    }
}

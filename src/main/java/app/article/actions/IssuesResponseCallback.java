/*
 * Routes the result of an issues request back to the article view's page controller.
 */
package app.article.actions;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.core.dialogs.OrderHelper.OrderListener;

public class IssuesResponseCallback implements OrderListener {
    public final ArticleDetailsView articleView;

    public IssuesResponseCallback(ArticleDetailsView view) {
        this.articleView = view;
    }

    /**
     * On success, the returned issues are opened from the view's context.
     */
    @Override // app.core.dialogs.OrderListener
    public void onSuccess(GetIssuesResponse response) {
        ArticleDetailsView.pageControllerOf(this.articleView).openIssuesFromContext(this.articleView.getContext(), response);
    }

    /**
     * On error, the response goes to openIssuesResult with the view's dialog router and a false
     * flag.
     */
    @Override // app.core.dialogs.OrderListener
    public void onError(GetIssuesResponse response) {
        ArticleDetailsView.pageControllerOf(this.articleView).openIssuesResult(ArticleDetailsView.dialogRouterOf(this.articleView), response, false);
    }
}

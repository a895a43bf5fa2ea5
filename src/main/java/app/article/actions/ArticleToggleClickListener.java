/*
 * On click, refreshes the details view's user state when the view requires a subscription and can
 * show a bundle prompt, or when it needs an active subscription; otherwise the click does nothing.
 */
package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

public final class ArticleToggleClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;

    public ArticleToggleClickListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView view2 = this.view;
        if ((view2.requiresSubscription() && view2.canShowBundlePrompt()) || view2.needsActiveSubscription()) {
            view2.refreshUserState();
        }
    }
}

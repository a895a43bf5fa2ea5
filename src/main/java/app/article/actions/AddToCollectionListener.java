/*
 * Removes the popup's article from the user's collections when its menu item is chosen, showing a
 * blocking progress dialog until the request finishes or fails.
 */
package app.article.actions;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.view.View;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;
import app.feed.menu.MenuItem2;
import app.features.NewsApi;
import app.issue.parse.Article;

public class AddToCollectionListener implements MenuItem2.ActionListener {
    public final ArticleContextPopup popup;
    public final Article article;

    public AddToCollectionListener(ArticleContextPopup popup, Article article) {
        this.popup = popup;
        this.article = article;
    }

    @Override
    public void onAction(View anchor, MenuItem2 menuItem, int menuItemIndex) {
        ContextWrapper context = popup.themedContext;
        // The dialog is indeterminate and created through ProgressDialog.show, so it is already on
        // screen before the explicit show call.
        final Dialog waitDialog = ProgressDialog.show(context, null, context.getString(R.string.dlg_processing), true);
        waitDialog.show();
        // The analytics event is sent before the request starts, so it is recorded even when the
        // removal later fails.
        ServiceLocator.getInstance().analyticsTracker.onArticleActionTaken(article, "removed");
        // The call removes the article from collections, as the event logged says.
        popup.disposables.add(NewsApi.removeArticleFromCollections(popup.service, article.getArticleId())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DialogDismissAction(this, waitDialog), error -> waitDialog.dismiss()));
    }
}

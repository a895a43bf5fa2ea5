/*
 * Confirm handler for deleting a post. It closes the dialog, shows an indeterminate progress
 * dialog and sends a delete request for "posts/" followed by the article id. On success the
 * progress dialog closes and the popup's listener hears that the post was deleted; on failure it
 * closes and the error message is shown as a short toast. The subscription is added to the popup's
 * disposables.
 */
package app.article.actions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evsanor.stlouis.android.hc.R;

import app.issue.parse.Article;
import app.account.rpc.JsonRequest;
import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class PostDeleteConfirmListener implements DialogInterface.OnClickListener {

    public final ArticleContextPopup menu;
    public final Article article;

    public PostDeleteConfirmListener(ArticleContextPopup menu, Article article) {
        this.menu = menu;
        this.article = article;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final ProgressDialog progress = ProgressDialog.show(menu.themedContext, null, menu.themedContext.getString(R.string.dlg_processing), true);

        progress.show();

        // The single's value is dropped by wrapping it in a Completable, so only completion or an
        // error decides what follows.
        menu.disposables.add(Completable.fromSingle(new JsonRequest(menu.service, "posts/" + article.getArticleId()).delete()).subscribe(new Action() {

            @Override
            public void run() {
                progress.dismiss();
                menu.listener.onPostDeleted(article);
            }

        }, new Consumer() {

            @Override
            public void accept(Object o) throws Exception {
                progress.dismiss();
                Toast.makeText(menu.themedContext, ((Throwable)o).getMessage(), Toast.LENGTH_SHORT).show();
            }

        }));
    }

}

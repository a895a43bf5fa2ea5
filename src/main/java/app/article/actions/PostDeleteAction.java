/*
 * Menu action that closes the context popup and asks the user to confirm deleting the post. The
 * alert's negative button only dismisses it, while its positive button hands the popup and article
 * to PostDeleteConfirmListener, which sends the delete.
 */
package app.article.actions;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.stlouis.android.hc.R;

import app.issue.parse.Article;
import app.feed.menu.MenuItem2;

public class PostDeleteAction implements MenuItem2.ActionListener {

    public final ArticleContextPopup menu;
    public final Article article;

    public PostDeleteAction(ArticleContextPopup menu, Article article) {
        this.menu = menu;
        this.article = article;
    }

    @Override
    public void onAction(View view, MenuItem2 item, int position) {
        menu.dismiss();
        ArticleContextPopup menu = this.menu;
        Article article = this.article;
        AlertDialog.Builder builder = new AlertDialog.Builder(menu.themedContext, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.confirmation);
        builder.setMessage(R.string.delete_post_confirmation);
        // Cancelable, so the back key also closes the alert without deleting.
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_cancel, new DialogCancelListener(menu));
        builder.setPositiveButton(R.string.btn_yes, new PostDeleteConfirmListener(menu, article));
        builder.show();
    }
}

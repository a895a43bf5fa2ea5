package app.article.actions.dialogs;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.stlouis.android.hc.R;

import app.article.share.ArticleShareHelper;
import app.issue.parse.Article;

/**
 * Shows the article's text to copy: the copy button puts all of it on the clipboard.
 */
public class PageSetEditDialog {
    public final Context context;
    public final Article article;

    public PageSetEditDialog(Context context, Article article) {
        this.context = context;
        this.article = article;
    }

    public void show() {
        final String text = TextUtils.join("\n\n", article.getParagraphs(false, false, true));
        new AlertDialog.Builder(context)
                .setTitle(article.getTitleBlock() != null ? article.getTitleBlock().text : null)
                .setMessage(text)
                .setPositiveButton(R.string.menu_copy, (dialog, which) -> ArticleShareHelper.copyToClipboard(text))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

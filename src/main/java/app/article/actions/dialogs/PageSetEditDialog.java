package app.article.actions.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.seltanix.dialog.CopyArticleView;

import java.util.ArrayList;
import java.util.List;

import app.client.mobile.base.reading.flow.dialogs.CopyArticleDialog;
import app.issue.parse.Article;

/**
 * Shows the article's text to copy in a CopyArticleView: its title and body, which the reader selects (select all)
 * and copies with the system's text actions; back closes the dialog.
 */
public class PageSetEditDialog {
    public final Context context;
    public final Article article;

    public PageSetEditDialog(Context context, Article article) {
        this.context = context;
        this.article = article;
    }

    public void show() {
        List<String> text = new ArrayList<>();
        if (article.getTitleBlock() != null && !TextUtils.isEmpty(article.getTitleBlock().text)) {
            text.add(article.getTitleBlock().text);
        }
        text.addAll(article.getParagraphs(false, false, true));
        Dialog dialog = new Dialog(context);
        CopyArticleView view = new CopyArticleView(context, new CopyArticleDialog.ContentHost(dialog));
        // select all takes the text as a Spannable
        view.contentView.setText(TextUtils.join("\n\n", text), TextView.BufferType.SPANNABLE);
        dialog.setContentView(view);
        dialog.show();
    }
}

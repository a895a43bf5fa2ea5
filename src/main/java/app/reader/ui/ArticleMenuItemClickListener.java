/*
 * Handles taps in the selection menu of an article text view. The first row copies the selected
 * text. The second row highlights the text views and turns the same dialog into a two-row
 * copy/share list. The third row opens sharing, which reads the selected text, hides the article
 * view's selection menu and subscribes a share task to the prepared share stream. The dialog and
 * text view are shared with the listener that takes over after highlighting.
 */
package app.reader.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.stlouis.android.hc.R;

import app.ActivityUtils;
import app.article.actions.ArticleTextListener;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.issue.parse.Issue;
import app.article.share.ArticleShareHelper;
import app.issue.tasks.ArticleShareTask;

public class ArticleMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final ArticleText articleText;
    public final ListDialog dialog;

    public ArticleMenuItemClickListener(ArticleText articleText, ListDialog dialog) {
        this.articleText = articleText;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to 2 do nothing, and the dialog stays open.
        switch (position) {
            case 0:
                dialog.dismiss();
                ArticleShareHelper.copyToClipboard(ArticleText.extractSelectedText(articleText));
                break;
            case 1:
                // Direct TextView children are highlighted first, then the four named views held
                // by the text view.
                for (int i = 0; i < articleText.getChildCount(); ++i) {
                    View child = articleText.getChildAt(i);
                    if (child instanceof TextView) {
                        articleText.highlight((TextView) child);
                    }
                }
                articleText.highlight(articleText.headlineView);
                articleText.highlight(articleText.subheadView);
                articleText.highlight(articleText.bodyView);
                articleText.highlight(articleText.footerView);
                
                // setItems only swaps the arrays, so a new adapter is built from dialog.items and
                // the window is measured again to fit the new labels.
                dialog.setItems(new String[] {articleText.getString(R.string.menu_copy),articleText.getString(R.string.btn_share)});

                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                        dialog.getContext(), android.R.layout.simple_list_item_1, dialog.items);
                dialog.listView.setAdapter(adapter);
                dialog.sizeToContent(adapter);
                // Further taps now go through a forwarding wrapper to a text-menu listener that
                // holds this one.
                dialog.listView.setOnItemClickListener(new ForwardingItemClickListener(dialog, new TextMenuItemClickListener(this)));

                break;
            case 2:
                openShareDialog();
                break;
        }
    }

    public final void openShareDialog() {
        dialog.dismiss();
        ArticleText.Listener listener = articleText.listener;
        // Without a listener the dialog is still dismissed, but nothing is shared.
        if (listener != null) {
            final String selectedString = ArticleText.extractSelectedText(articleText);
            // The listener is cast to ArticleTextListener, so any other listener type throws
            // ClassCastException here.
            ArticleDetailsView detailsView = ((ArticleTextListener) listener).view;
            detailsView.selectionMenu.hide();
            Activity activity = ActivityUtils.findActivity(detailsView.getContext());
            Service service = detailsView.service;
            Article article = detailsView.article;
            Issue issue = article.issue;
            // Errors from the share stream go to RxJava's missing-handler consumer, which reports
            // them to the global error hook.
            NewsApi.prepareShare(activity, service, article, issue, null, null)
                    .subscribe(new ArticleShareTask(activity, article, issue, selectedString), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
        }
    }
}

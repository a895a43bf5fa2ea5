/*
 * Listens to an article details view shown inside an AlertDialog and reacts to only three events:
 * back and retry both dismiss that dialog, and setLoading manages the reader's progress dialog.
 * The progress dialog lives in a field of the NewspaperView, shared with ProgressDialogShower,
 * which creates it later on the details view's message queue. All other callbacks take no action
 * here.
 */
package app.torsatra;

import android.app.ProgressDialog;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.SimpleArticleView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentViewFlow;

import app.reader.client.main.ui.feed.model.ArticleSection;
import app.opinion.Opinion;
import app.issue.parse.Article;
import app.search2.SearchRequest;

import androidx.appcompat.app.AlertDialog;

public class ArticleDetailsListener implements ArticleDetailsView.ArticleDetailsListener {
    /**
     * The details view itself, used only as the place to post ProgressDialogShower.
     */
    public final SimpleArticleView article;
    /**
     * Dismissed by both onBackPressed and onRetry, closing the details dialog.
     */
    public final AlertDialog dialog;
    public final NewspaperView view;

    public ArticleDetailsListener(NewspaperView newspaperView, SimpleArticleView articleDetailsView, AlertDialog dialog) {
        this.view = newspaperView;
        this.article = articleDetailsView;
        this.dialog = dialog;
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onBackPressed() {
        this.dialog.dismiss();
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onRetry() {
        this.dialog.dismiss();
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void setLoading(boolean loading) {
        // When loading starts, any progress dialog already showing is dismissed before a new one
        // is scheduled. ProgressDialogShower overwrites view.progressDialog, so without this step
        // the old dialog would stay on screen with no field pointing to it.
        if (loading) {
            ProgressDialog progressDialog = this.view.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                this.view.progressDialog.dismiss();
            }
            // post() queues ProgressDialogShower on the details view's message queue, so the
            // dialog is created after this callback returns rather than inside it.
            this.article.post(new ProgressDialogShower(this));
            return;
        }
        // When loading ends, the dialog is dismissed only if it exists and is showing; a null
        // field or an already hidden dialog is left alone.
        ProgressDialog progressDialog2 = this.view.progressDialog;
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            this.view.progressDialog.dismiss();
        }
    }

    /**
     * This and the following callbacks leave the reader unchanged.
     */
    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onPageLinkClicked(SearchRequest searchRequest) {
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onSourceClicked(ArticleSection articleSection) {
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onArticleClicked(Article article2) {
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onRelatedArticleOpened(Article article2, int i, int i2, View view2, boolean z) {
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onArticleUnliked(Article article2) {
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onArticleLiked(Article article2) {
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onArticleSaved(Article article2) {
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onArticleFollowed(Article article2) {
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onArticleDownloaded(Article article2) {
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onDocumentOpened(Opinion settings) {
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onCommentAdded(AddCommentViewFlow addCommentViewFlow) {
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onLoadFinished() {
    }

    @Override // com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.ArticleDetailsListener
    public void onArticleShared(Article article2) {
    }
}

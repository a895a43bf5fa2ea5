/*
 * Runnable posted by ArticleDetailsListener.setLoading that creates, stores and shows a new
 * progress dialog on the listener's NewspaperView.
 */
package app.torsatra;

import android.app.ProgressDialog;

import com.evsanor.stlouis.android.hc.R;

public final class ProgressDialogShower implements Runnable {
    public final ArticleDetailsListener owner;

    public ProgressDialogShower(ArticleDetailsListener articleDetailsListener) {
        this.owner = articleDetailsListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArticleDetailsListener articleDetailsListener = this.owner;
        // The new dialog replaces whatever view.progressDialog held, and because it is cancelable
        // the back key can dismiss it.
        articleDetailsListener.view.progressDialog = new ProgressDialog(articleDetailsListener.view, R.style.Theme_Pressreader_Light_Dialog_NoActionBar);
        articleDetailsListener.view.progressDialog.setMessage(articleDetailsListener.view.getText(R.string.dlg_processing));
        articleDetailsListener.view.progressDialog.setCancelable(true);
        articleDetailsListener.view.progressDialog.show();
    }
}

/*
 * Error consumer for an article details view that stops the loading state and shows a connection
 * alert carrying the error's message.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.stlouis.android.hc.R;

import io.reactivex.functions.Consumer;

public final class CancelListener implements Consumer {
    public final ArticleDetailsView view;

    @Override
    public final void accept(Object obj) {
        ArticleDetailsView articleDetailsView = this.view;
        // The consumer must receive a Throwable; any other object fails the cast.
        Throwable disposable = (Throwable) obj;
        // Loading is turned off before the alert so the spinner does not stay behind the dialog.
        articleDetailsView.listener.setLoading(false);
        articleDetailsView.getUserNotification().createAlert(articleDetailsView.getContext(),
                articleDetailsView.getContext().getResources().getString(R.string.error_connection),
                disposable.getMessage()).show();
    }

    public CancelListener(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }
}

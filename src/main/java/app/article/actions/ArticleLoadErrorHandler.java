/*
 * Error consumer for a full-article load: it clears the view's pending-request flag, refreshes its
 * buttons and shows the error message as a long toast.
 */
package app.article.actions;

import android.widget.Toast;

import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import io.reactivex.functions.Consumer;

public final class ArticleLoadErrorHandler implements Consumer<Throwable> {

    public final ArticleDetailsView view;

    public ArticleLoadErrorHandler(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable th) {
        ArticleDetailsView view = this.view;
        view.fullArticleRequested = false;
        view.updateButtons();
        // An IssueBuyingRequiredException gets no toast; for it only the flag and buttons change.
        if (!(th instanceof IssueBuyingRequiredException)) {
            Toast.makeText(view.getContext(), th.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}

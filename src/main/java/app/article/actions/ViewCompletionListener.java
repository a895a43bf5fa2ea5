package app.article.actions;

import android.view.View;
import app.core.dialogs.OrderHelper;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import java.util.Objects;

/**
 * Result of a purchase or order flow for a paywalled article.
 */
public final class ViewCompletionListener implements OrderHelper.ResultCallback {
    public final ArticleDetailsView view;

    public ViewCompletionListener(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }

    @Override
    public final void onResult(boolean success) {
        ArticleDetailsView detailsView = this.view;
        Objects.requireNonNull(detailsView);
        // On success the paywall is hidden and the full article text is
        // requested; failure leaves the view unchanged.
        if (success) {
            detailsView.paywallButton.setVisibility(View.GONE);
            detailsView.getFullArticle();
        }
    }
}

/*
 * On click, shows the translation disclaimer text from string resources in an untitled alert built
 * by the details view's user notification helper, using the view's context.
 */
package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.stlouis.android.hc.R;

public final class ArticleTranslationDisclaimerListener implements View.OnClickListener {
    public final ArticleDetailsView view;

    public ArticleTranslationDisclaimerListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView detailsView = this.view;
        detailsView.getUserNotification().createAlert(detailsView.getContext(), null, detailsView.getContext().getString(R.string.translation_disclaimer)).show();
    }
}

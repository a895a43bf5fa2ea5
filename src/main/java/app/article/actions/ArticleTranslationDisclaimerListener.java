package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.stlouis.android.hc.R;

/**
 * Shows the translation disclaimer in a dialog with no title.
 */
public final class ArticleTranslationDisclaimerListener implements View.OnClickListener {
    public final ArticleDetailsView view;

    public ArticleTranslationDisclaimerListener(ArticleDetailsView view2) {
        this.view = view2;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView view2 = this.view;
        view2.getUserNotification().createAlert(view2.getContext(), null, view2.getContext().getString(R.string.translation_disclaimer)).show();
    }
}

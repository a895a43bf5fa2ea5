/*
 * Click handler for the ad close button. It goes from the owning action to that action's
 * observer's ArticlesView and calls showProgressHideAds on it.
 */
package app.articles.feed;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;

public final class AdCloseListener implements View.OnClickListener {
    public final AdBackgroundAction $this_run;

    public AdCloseListener(AdBackgroundAction adBackgroundAction) {
        this.$this_run = adBackgroundAction;
    }

    @Override
    public final void onClick(View view) {
        ArticlesView.showProgressHideAds(this.$this_run.this$0.articlesView);
    }
}

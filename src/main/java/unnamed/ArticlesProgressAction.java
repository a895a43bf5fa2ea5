/*
 * A no-argument action that changes the ad area of the articles view held by an AdsShowObserver,
 * with kind choosing the branch. Kind 0 hides the progress view and shows the ad frame and its
 * close button. Kind 1 hands the work to ArticlesView.showProgressHideAds. Kind is fixed at
 * construction, so one class serves both callbacks.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.stlouis.android.hc.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.articles.feed.AdsShowObserver;

public final class ArticlesProgressAction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Picks the branch in invoke. Any value other than 0 or 1 reaches throw null, which raises a
     * NullPointerException.
     */
    public final int kind;
    /**
     * Must be an AdsShowObserver; the cast is made only when invoke runs.
     */
    public final Object owner;

    public ArticlesProgressAction(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Unit invoke() {
        int i = this.kind;
        // Visibility value given to the close button.
        int closeButtonVisibility = View.VISIBLE;
        View progress;
        View closeButton;
        if (i != 0) {
            if (i == 1) {
                ArticlesView.showProgressHideAds(((AdsShowObserver) this.owner).articlesView);
            } else {
                throw null;
            }
        } else {
            // Each lookup goes through checkNotNullExpressionValue, so a layout without this id
            // stops here with an exception instead of a later null dereference.
            progress = ((AdsShowObserver) this.owner).articlesView.findViewById(R.id.progress);
            Intrinsics.checkNotNullExpressionValue(progress, "findViewById<View>(R.id.progress)");
            progress.setVisibility(View.GONE);
            progress = ((AdsShowObserver) this.owner).articlesView.findViewById(R.id.adFrame);
            Intrinsics.checkNotNullExpressionValue(progress, "findViewById<View>(R.id.adFrame)");
            progress.setVisibility(View.VISIBLE);
            closeButton = ((AdsShowObserver) this.owner).articlesView.findViewById(R.id.adClose);
            Intrinsics.checkNotNullExpressionValue(closeButton, "findViewById<View>(R.id.adClose)");
            closeButton.setVisibility(closeButtonVisibility);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Observes a boolean flag and sets the visibility of the fragment's sign-in text view from it. A
 * change that arrives while that view field is null is ignored, not applied later.
 */
package app.catalog.controller;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class LoadingVisibilityConsumer implements Observer<Boolean> {
    public final BundlesPaymentOptionsFragment screen;

    public LoadingVisibilityConsumer(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment) {
        this.screen = bundlesPaymentOptionsFragment;
    }

    @Override
    public void onChanged(Boolean bool) {
        TextView textView = this.screen.signInView;
        if (textView != null) {
            // A null or false flag means visible. True means invisible, which keeps its
            // layout space.
            textView.setVisibility(bool == null || !kotlin.jvm.internal.Intrinsics.areEqual(bool, Boolean.TRUE) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

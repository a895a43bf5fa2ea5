/*
 * Click listener that finishes the SubscriptionPlansFragment it was built with, whichever view was
 * clicked.
 */
package app.subscription.plans;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    public final SubscriptionPlansFragment fragment;

    @Override
    public final void onClick(View v) {
        this.fragment.finish();
    }

    public FinishClickListener(SubscriptionPlansFragment fragment) {
        super();
        this.fragment = fragment;
    }
}

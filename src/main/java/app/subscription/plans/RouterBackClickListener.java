/*
 * Click listener that sends a back press to the fragment's router; when the fragment has no
 * router, the click does nothing.
 */
package app.subscription.plans;

import android.view.View;

public final class RouterBackClickListener implements View.OnClickListener {
    public final ContactFragment fragment;

    @Override
    public final void onClick(View view) {
        com.bluelinelabs.conductor.Router router = fragment.getRouter();
        if (router != null) {
            router.handleBack();
        }
    }

    public RouterBackClickListener(ContactFragment fragment) {
        super();
        this.fragment = fragment;
    }
}

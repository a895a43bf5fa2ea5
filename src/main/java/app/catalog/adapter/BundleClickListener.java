/*
 * Forwards a click on a bundle cell to the binder's listener as onBundleClicked, passing the
 * bundle this handler was built with.
 */
package app.catalog.adapter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

public final class BundleClickListener implements View.OnClickListener {
    public final CellButtonBinder adapter;
    public final Bundle bundle;

    public BundleClickListener(CellButtonBinder thumbnailRequest, Bundle bundle2) {
        this.adapter = thumbnailRequest;
        this.bundle = bundle2;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so one set on the binder after binding is used; with
        // none set the click does nothing.
        CellButtonBinder.Listener actions = this.adapter.getListener();
        if (actions != null) {
            actions.onBundleClicked(this.bundle);
        }
    }
}

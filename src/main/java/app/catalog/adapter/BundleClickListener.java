package app.catalog.adapter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

/**
 * Click listener that reports its bundle to the adapter's actions callback.
 */
public final class BundleClickListener implements View.OnClickListener {
    public final ThumbnailRequest adapter;
    public final Bundle bundle;

    public BundleClickListener(ThumbnailRequest thumbnailRequest, Bundle bundle2) {
        this.adapter = thumbnailRequest;
        this.bundle = bundle2;
    }

    @Override
    public final void onClick(View view) {
        // The callback is read at click time, so a callback set after the listener was created
        // still receives the click.
        ThumbnailRequest.Actions actions = this.adapter.callback;
        // With no callback attached the click does nothing.
        if (actions != null) {
            actions.onBundleSelected(this.bundle);
        }
    }
}

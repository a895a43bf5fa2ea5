/*
 * Shows or hides the hub's loading status view according to the Boolean loading flag it observes.
 */
package app.publication.details;

import android.view.View;

import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.stlouis.android.hc.R;

public final class LoadingObserver implements androidx.lifecycle.Observer {
    public final LocalStoreHubController fragment;

    public LoadingObserver(LocalStoreHubController localStoreHubController) {
        this.fragment = localStoreHubController;
    }

    @Override
    public void onChanged(Object obj) {
        LoadingStatusView loadingStatusView;
        Boolean bool = (Boolean) obj;
        View view = this.fragment.getView();
        // The status view is looked up on every change rather than cached. A controller without a
        // view, or a layout without that id, skips the update silently.
        if (!(view == null || (loadingStatusView = (LoadingStatusView) view.findViewById(R.id.hub_loading_status_view)) == null)) {
            // A null flag throws here rather than counting as false.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bool, "isLoading");
            // Gone, so the view takes no space when not loading.
            loadingStatusView.setVisibility(bool.booleanValue() ? View.VISIBLE : View.GONE);
        }
    }
}

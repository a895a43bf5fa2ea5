package app.localstore.hub;

import android.view.View;

import app.shared.android.core.filters.TopLevelFilter;
import com.evsanor.pressreader.android.publications.view.FilterButtonsView;

/**
 * Passes a tapped filter button on to the hub adapter's listener as a cell click. Nothing happens
 * if no listener is set.
 */
public final class FilterButtonsListener implements FilterButtonsView.Listener {
    public final HubAdapter adapter;

    public FilterButtonsListener(HubAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // com.evsanor.pressreader.android.publications.view.FilterButtonsView.Listener
    public void onFilterSelected(TopLevelFilter filter, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filter, "filter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        HubAdapter.HubListener listener = this.adapter.getListener();
        if (listener != null) {
            listener.onCellClicked(filter, view);
        }
    }
}

/*
 * Toolbar listener for the issues fragment. Picking a filter opens a publications list for it
 * through the page controller; view mode and sort changes are accepted and ignored.
 */
package app.publication.details;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

import app.model.DisplayMode;
public final class ToolbarFilterListener implements PublicationsListToolbar.Listener {
    public final PublicationsIssuesFragment fragment;

    public ToolbarFilterListener(PublicationsIssuesFragment publicationsIssuesFragment) {
        this.fragment = publicationsIssuesFragment;
    }

    @Override
    public void onFilterSelected(NewspaperFilter newspaperFilter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        // The last flag is true only when the filter has no category and no genres. For example, a
        // null category with an empty genre list gives true, while any category or genre gives
        // false.
        this.fragment.getPageController().openPublicationsList(this.fragment.getRouter(), newspaperFilter, !(newspaperFilter.category != null || !newspaperFilter.genres.isEmpty()));
    }

    @Override
    public void onViewModeChanged(DisplayMode displayMode) {
        // Only the null check runs; the mode is not applied.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(displayMode, "mode");
    }

    @Override
    public void onSortChanged(NewspaperFilter newspaperFilter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
    }
}

/*
 * A function object that, given any view, reads the start-section spacing from that view's
 * resources. It applies the value to the issues fragment's list view as a top offset and to its
 * issues list as top padding.
 */
package app.publication.details;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.stlouis.android.hc.R;

public final class ToolbarOffsetFunction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
    public final PublicationsIssuesFragment fragment;

    public ToolbarOffsetFunction(PublicationsIssuesFragment publicationsIssuesFragment) {
        // Passes arity 1 to the Kotlin Lambda base, matching the single View parameter.
        super(1);
        this.fragment = publicationsIssuesFragment;
    }

    // Applies the section spacing as top offset of the list and top padding of the issues list
    @Override
    public kotlin.Unit invoke(View obj) {
        View view = obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "it");
        // The dimension is converted to whole pixels by truncation, so a scaled 39.375 becomes 39.
        int dimensionPixelOffset = view.getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing);
        PublicationsListView publicationsListView = this.fragment.listView;
        // Missing views are skipped one by one, so the issues list still gets its padding when the
        // list view is absent.
        if (publicationsListView != null) {
            publicationsListView.setTopOffset(dimensionPixelOffset);
        }
        View issuesList = this.fragment.issuesList;
        if (issuesList != null) {
            // Left, right and bottom padding are read back and passed through unchanged.
            issuesList.setPadding(issuesList.getPaddingLeft(), dimensionPixelOffset, issuesList.getPaddingRight(), issuesList.getPaddingBottom());
        }
        return kotlin.Unit.INSTANCE;
    }
}

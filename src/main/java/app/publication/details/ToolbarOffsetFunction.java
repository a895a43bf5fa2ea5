package app.publication.details;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.stlouis.android.hc.R;

public final class ToolbarOffsetFunction extends a1.u.c.k_2 implements a1.u.b.l<View, a1.n> {
    public final PublicationsIssuesFragment fragment;

    public ToolbarOffsetFunction(PublicationsIssuesFragment publicationsIssuesFragment) {
        super(1);
        this.fragment = publicationsIssuesFragment;
    }

    // Applies the section spacing as top offset of the list and top padding of the issues list
    @Override
    public Object r(Object obj) {
        View view = (View) obj;
        a1.u.c.i.e(view, "it");
        int dimensionPixelOffset = view.getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing);
        PublicationsListView publicationsListView = this.fragment.listView;
        // Either view may still be null; each is updated on its own.
        if (publicationsListView != null) {
            publicationsListView.setTopOffset(dimensionPixelOffset);
        }
        View view2 = this.fragment.issuesList;
        if (view2 != null) {
            // Only the top padding changes; the other three sides keep their current values.
            view2.setPadding(view2.getPaddingLeft(), dimensionPixelOffset, view2.getPaddingRight(), view2.getPaddingBottom());
        }
        return a1.n.a;
    }
}

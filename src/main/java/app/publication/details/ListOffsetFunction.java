/*
 * A one-argument Kotlin function object. Given any view, it reads the start-section spacing
 * dimension from that view's resources and pushes the value into the list controller's list view
 * and books view.
 */
package app.publication.details;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.stlouis.android.hc.R;

public final class ListOffsetFunction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
    public final PublicationsListController fragment;

    public ListOffsetFunction(PublicationsListController publicationsListController) {
        // Arity 1 tells the Kotlin Lambda base class that this function takes one parameter.
        super(1);
        this.fragment = publicationsListController;
    }

    // Applies the section spacing as top offset of the list and top padding of the books view
    @Override
    public kotlin.Unit invoke(View obj) {
        View view = obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "it");
        // getDimensionPixelOffset truncates the scaled value. For example, 16dp at density 2.625
        // is exactly 42, while 15dp gives 39.375 and becomes 39.
        int dimensionPixelOffset = view.getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing);
        PublicationsListView publicationsListView = this.fragment.listView;
        // Each view may be absent and is updated independently, so one missing view does not block
        // the other.
        if (publicationsListView != null) {
            publicationsListView.setTopOffset(dimensionPixelOffset);
        }
        View booksView = this.fragment.booksView;
        if (booksView != null) {
            // Only the top padding changes; left, right and bottom are read back and kept.
            booksView.setPadding(booksView.getPaddingLeft(), dimensionPixelOffset, booksView.getPaddingRight(), booksView.getPaddingBottom());
        }
        return kotlin.Unit.INSTANCE;
    }
}

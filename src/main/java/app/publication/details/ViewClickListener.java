/*
 * Opens the details fragment's more menu anchored to whichever view was clicked, through the
 * fragment's static showMoreMenu helper.
 */
package app.publication.details;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final PublicationDetailsFragment fragment;

    public ViewClickListener(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        PublicationDetailsFragment publicationDetailsFragment = this.fragment;
        // A null view throws NullPointerException before the menu is shown.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
        PublicationDetailsFragment.showMoreMenu(publicationDetailsFragment, view);
    }
}

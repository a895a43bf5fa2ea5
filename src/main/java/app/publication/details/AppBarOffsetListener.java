/*
 * Slides the masthead text sideways in step with how far the app bar has collapsed, moving the
 * fragment's masthead view by up to the fragment's toolbar offset.
 */
package app.publication.details;

import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final PublicationDetailsFragment fragment;

    public AppBarOffsetListener(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appBarLayout, "appBarLayout");
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // A zero scroll range would make the fraction below divide by zero and give NaN or
        // infinity, so nothing moves when the bar cannot collapse.
        if (totalScrollRange != 0) {
            PublicationDetailsFragment publicationDetailsFragment = this.fragment;
            // The offset is zero or negative as the bar collapses, and abs turns it into a 0..1
            // fraction. For example, an offset of -60 with a range of 120 gives 0.5, so the
            // masthead shifts by half the toolbar offset.
            float abs = Math.abs(((float) i) / ((float) totalScrollRange));
            TextView textView = publicationDetailsFragment.mastheadView;
            if (textView != null) {
                textView.setTranslationX(abs * publicationDetailsFragment.toolbarOffset);
            }
        }
    }
}

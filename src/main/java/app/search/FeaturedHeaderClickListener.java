/*
 * Turns a click on the featured publications header into an onHeaderClick call on the header
 * view's current listener.
 */
package app.search;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView;

public final class FeaturedHeaderClickListener implements View.OnClickListener {
    public final FeaturedPublicationsHeaderView view;

    public FeaturedHeaderClickListener(FeaturedPublicationsHeaderView featuredPublicationsHeaderView, boolean enabled) {
        this.view = featuredPublicationsHeaderView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The listener is looked up on each click. With no listener set, the click does nothing.
        FeaturedPublicationsHeaderView.Listener listener = this.view.getListener();
        if (listener != null) {
            listener.onHeaderClick();
        }
    }
}

/*
 * Click handler for a navigation bar button: when the button is enabled and has a click listener,
 * it records the button's action with the analytics tracker and then forwards the click.
 */
package app.reader.ui;

import android.view.View;

import app.torsatra.BaseNavigator;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.view.NavigationBarButton;

public final class NavButtonClickListener implements View.OnClickListener {
    public final NavigationBarButton button;

    public NavButtonClickListener(NavigationBarButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        NavigationBarButton this_ = this.button;

        if (this_.clickListener != null && this_.isEnabled()) {
            BaseNavigator.NavItem navItem = this_.action;
            // MORE is forwarded without the analytics call.
            if (navItem != BaseNavigator.NavItem.MORE) {
                ServiceLocator.AppContext.analyticsTracker.onTextSelectionAction(navItem);
            }
            this_.clickListener.onClick(view);
        }
    }
}

/*
 * Item click handler for the hub list adapter; it passes the clicked view to the home controller's
 * settings menu.
 */
package app.publications.home;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.hub.flow.HubFlowAdapter.ItemClickListener;
public final class ViewSelectionListener implements ItemClickListener {
    public final HomeController owner;

    public ViewSelectionListener(HomeController homeController) {
        this.owner = homeController;
    }

    @Override // app.hub.flow.HubFlowAdapter.ItemClickListener
    public void onViewClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.owner.showSettingsMenu(view);
    }
}

/*
 * Runnable that rebuilds the sections of the hub view model reached through the given reloader.
 */
package app.home.hub;

public final class ViewRefreshRunnable implements Runnable {
    public final HubViewModel.Reloader reloader;

    @Override
    public final void run() {
        reloader.viewModel.buildSections();
    }

    public ViewRefreshRunnable(HubViewModel.Reloader reloader) {
        this.reloader = reloader;
    }

}

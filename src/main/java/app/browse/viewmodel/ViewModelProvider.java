/*
 * Supplies a new browse view model on every get call, pulling a media browser controller, a
 * service manager and a radio controller from its three providers at that moment. Whether those
 * dependencies are shared or fresh depends on the providers passed in, not on this class.
 */
package app.browse.viewmodel;

import app.analytics.tracking.radio.RadioController;
import app.core.dialogs.ServiceManager;
import app.player.session.MediaBrowserController;

import javax.inject.Provider;

public final class ViewModelProvider implements Provider {
    public final Provider<MediaBrowserController> browserControllerProvider;
    public final Provider<ServiceManager> serviceManagerProvider;
    public final Provider<RadioController> radioControllerProvider;

    public ViewModelProvider(Provider<MediaBrowserController> browserControllerProvider, Provider<ServiceManager> serviceManagerProvider, Provider<RadioController> radioControllerProvider) {
        this.browserControllerProvider = browserControllerProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.radioControllerProvider = radioControllerProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        return new BrowseViewModel(this.browserControllerProvider.get(), this.serviceManagerProvider.get(), this.radioControllerProvider.get());
    }
}

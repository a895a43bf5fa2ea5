package app.browse.viewmodel;

import app.analytics.tracking.radio.RadioController;
import app.core.dialogs.ServiceManager;
import app.player.session.MediaBrowserController;

import o1.a.a;

/**
 * Provider that builds a new BrowseViewModel on every get, pulling each dependency from its own
 * provider at that moment.
 */
public final class ViewModelProvider implements a {
    public final a<MediaBrowserController> browserControllerProvider;
    public final a<ServiceManager> serviceManagerProvider;
    public final a<RadioController> radioControllerProvider;

    public ViewModelProvider(a<MediaBrowserController> browserControllerProvider, a<ServiceManager> serviceManagerProvider, a<RadioController> radioControllerProvider) {
        this.browserControllerProvider = browserControllerProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.radioControllerProvider = radioControllerProvider;
    }

    @Override // o1.a.a
    public Object get() {
        // Nothing is cached here; the component wraps this only indirectly through the factory
        // map.
        return new BrowseViewModel(this.browserControllerProvider.get(), this.serviceManagerProvider.get(), this.radioControllerProvider.get());
    }
}

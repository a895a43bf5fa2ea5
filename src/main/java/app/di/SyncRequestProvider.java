/*
 * Hands out a new, empty SyncRequest each time get is called; two calls never share one, and it
 * needs nothing from the module.
 */
package app.di;

/** Gives a new sync request on each get. */
public final class SyncRequestProvider implements javax.inject.Provider<app.publication.favorite.sync.SyncRequest> {
    public final app.di.AppModule module;

    public SyncRequestProvider(app.di.AppModule module) {
        this.module = module;
    }

    @Override
    public app.publication.favorite.sync.SyncRequest get() {
        return new app.publication.favorite.sync.SyncRequest();
    }
}

/*
 * Provider that builds a new NightEditionStore on each get, from storage supplied by its storage
 * provider. Each new store restores and subscribes to the event bus on its own.
 */
package app.catalog.sync;

import javax.inject.Provider;

public final class NightEditionStoreFactory implements Provider<NightEditionStore> {
    public final Provider<NightEditionStorage> storageProvider;

    @Override
    public NightEditionStore get() {
        return new NightEditionStore(this.storageProvider.get());
    }

    public NightEditionStoreFactory(Provider<NightEditionStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }
}

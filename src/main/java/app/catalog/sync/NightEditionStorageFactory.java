/*
 * Dependency-injection provider that builds a new NightEditionStorage on each get call, using
 * whatever context its context provider supplies at that moment.
 */
package app.catalog.sync;

import android.content.Context;

import javax.inject.Provider;

public final class NightEditionStorageFactory implements Provider<NightEditionStorage> {
    public final Provider<Context> contextProvider;

    @Override
    public NightEditionStorage get() {
        return new NightEditionStorage(this.contextProvider.get());
    }

    public NightEditionStorageFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }
}

package app.di;

import javax.inject.Provider;

import android.content.Context;

/**
 * Builds a fresh sizer on each get; MainComponent wraps it in DoubleCheck for caching.
 */
public final class ScreenInfoProvider implements Provider {
    public final ScreenInfoFactory factory;
    public final Provider<Context> contextProvider;

    public ScreenInfoProvider(ScreenInfoFactory screenInfoFactory, Provider<Context> contextProvider) {
        this.factory = screenInfoFactory;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return this.factory.createScreenInfo(this.contextProvider.get());
    }
}

/*
 * Builds a new PreviewSizer on each get from the factory and a fresh context lookup. MainComponent
 * wraps it in DoubleCheck, so the factory runs once per component.
 */
package app.di;

import javax.inject.Provider;

import android.content.Context;

public final class ContextScreenInfoProvider implements Provider {
    public final ScreenInfoFactory factory;
    public final Provider<Context> contextProvider;

    public ContextScreenInfoProvider(ScreenInfoFactory screenInfoFactory, Provider<Context> contextProvider) {
        this.factory = screenInfoFactory;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return this.factory.createScreenInfo(this.contextProvider.get());
    }
}

package app.di;

import android.content.Context;

/**
 * Same wiring as ScreenInfoProvider; it stays a separate type so it can back its own binding.
 */
public final class ContextScreenInfoProvider implements o1.a.a {
    public final ScreenInfoFactory factory;
    public final o1.a.a<Context> contextProvider;

    public ContextScreenInfoProvider(ScreenInfoFactory screenInfoFactory, o1.a.a<Context> contextProvider) {
        this.factory = screenInfoFactory;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return this.factory.createScreenInfo(this.contextProvider.get());
    }
}

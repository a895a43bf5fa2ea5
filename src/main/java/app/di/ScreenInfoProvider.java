package app.di;

import android.content.Context;

/**
 * Builds a fresh sizer on each get; MainComponent wraps it in l1.b.b for caching.
 */
public final class ScreenInfoProvider implements o1.a.a {
    public final ScreenInfoFactory factory;
    public final o1.a.a<Context> contextProvider;

    public ScreenInfoProvider(ScreenInfoFactory screenInfoFactory, o1.a.a<Context> contextProvider) {
        this.factory = screenInfoFactory;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return this.factory.createScreenInfo(this.contextProvider.get());
    }
}

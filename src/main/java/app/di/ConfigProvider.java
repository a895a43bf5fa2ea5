/*
 * Returns the holder's current navigator on each get, so later assignments are seen. It throws
 * NullPointerException if no navigator is set yet.
 */
package app.di;

import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

import app.torsatra.BaseNavigator;

public final class ConfigProvider implements Provider {
    public final ConfigHolder holder;

    public ConfigProvider(final ConfigHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        final BaseNavigator navigator = holder.config;
        Intrinsics.checkNotNull(navigator);
        return navigator;
    }
}

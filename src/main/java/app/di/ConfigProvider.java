package app.di;

import app.torsatra.BaseNavigator;

public final class ConfigProvider implements o1.a.a {
    public final ConfigHolder holder;

    public ConfigProvider(final ConfigHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        final BaseNavigator navigator = holder.config;
        // Throws when config is still null rather than returning null to dependents.
        a1.u.c.i.c(navigator);
        return navigator;
    }
}

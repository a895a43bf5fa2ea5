/*
 * Hands the holder's ad slot to the graph on each get through frameworkOf, which throws on a null
 * slot with Dagger's non-nullable provides message. Both fields are final, so every get returns
 * the same slot.
 */
package app.di;

import javax.inject.Provider;

import app.ads.slot.AdSlot;
import java.util.Objects;

public final class FrameworkProvider implements Provider {
    public final FrameworkHolder holder;

    public FrameworkProvider(FrameworkHolder frameworkHolder) {
        this.holder = frameworkHolder;
    }

    public static AdSlot frameworkOf(FrameworkHolder frameworkHolder) {
        AdSlot adSlot = frameworkHolder.framework;
        Objects.requireNonNull(adSlot, "Cannot return null from a non-@Nullable @Provides method");
        return adSlot;
    }

    @Override
    public Object get() {
        return frameworkOf(this.holder);
    }
}

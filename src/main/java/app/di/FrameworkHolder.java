/*
 * Carries the ad slot into the graph; the constructor rejects null, so framework is always set.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;

import app.ads.slot.AdSlot;

public final class FrameworkHolder {
    public final AdSlot framework;

    public FrameworkHolder(AdSlot adSlot) {
        Intrinsics.checkNotNullParameter(adSlot, "framework");
        this.framework = adSlot;
    }
}

/*
 * Creates a new radio controller on each get. The controller pairs a fresh service type, built
 * from the label "Radio" and the number 2, with the radio data source from the global service
 * locator. A null locator fails the Kotlin null check before the data source is read.
 */
package app.feed.di;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import app.analytics.tracking.radio.RadioController;
import app.core.analytics.radio.RadioDataSource;
import app.core.feed.radio.request.RadioServiceType;
import app.di.ServiceLocator;

import javax.inject.Provider;

public final class RadioStateProvider implements javax.inject.Provider {
    public final RadioModule module;

    public RadioStateProvider(RadioModule radioModule) {
        this.module = radioModule;
    }

    @Override // javax.inject.Provider
    public Object get() {
        RadioModule radioModule = this.module;
        Objects.requireNonNull(radioModule);
        RadioServiceType serviceType = new RadioServiceType("Radio", 2);
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        RadioDataSource radioDataSource = serviceLocator.getRadioDataSource();
        return new RadioController(serviceType, radioDataSource);
    }
}

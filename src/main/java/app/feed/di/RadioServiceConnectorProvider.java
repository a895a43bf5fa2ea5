/*
 * Creates a new media browser controller on every get, bound to the context from its provider and
 * to a component name that points at the radio service class. The module is only null-checked. A
 * null context fails fast at the Kotlin parameter check, before the controller is built.
 */
package app.feed.di;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.Context;

import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import java.util.Objects;

import app.player.session.MediaBrowserController;

import javax.inject.Provider;

public final class RadioServiceConnectorProvider implements Provider {
    public final RadioModule module;
    public final Provider<Context> contextProvider;

    public RadioServiceConnectorProvider(RadioModule radioModule, Provider<Context> contextProvider) {
        this.module = radioModule;
        this.contextProvider = contextProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        RadioModule radioModule = this.module;
        Context context = this.contextProvider.get();
        Objects.requireNonNull(radioModule);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "applicationContext");
        return new MediaBrowserController(context, new ComponentName(context, RadioService.class));
    }
}

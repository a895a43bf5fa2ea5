/*
 * Copies each emitted Boolean onto a material button's enabled state, so the button follows a
 * reactive stream.
 */
package app.home;

import com.google.android.material.button.MaterialButton;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonEnabledConsumer implements Consumer<Boolean> {
    public final MaterialButton button;

    public ButtonEnabledConsumer(MaterialButton materialButton) {
        this.button = materialButton;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Boolean bool) {
        MaterialButton materialButton = this.button;
        // A null emission throws here, before the button is touched.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        materialButton.setEnabled(bool.booleanValue());
    }
}

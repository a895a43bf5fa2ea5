/*
 * Shows or hides a single view from a Boolean stream: true makes it visible and false makes it
 * gone.
 */
package app.home;

import android.view.View;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class VisibilitySetter implements Consumer<Boolean> {
    public final View view;

    public VisibilitySetter(View view) {
        this.view = view;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Boolean bool) {
        // A null emission throws here, before the visibility changes.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        // Gone, so a hidden view takes no layout space.
        this.view.setVisibility(bool ? View.VISIBLE : View.GONE);
    }
}

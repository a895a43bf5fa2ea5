/*
 * Kotlin no-argument function that closes the bundle payment-options fragment with result code 0
 * and no data; the cancel button of the network error dialog runs it.
 */
package app.catalog.controller;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class FinishScreenAction extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
    public final BundlesPaymentOptionsFragment screen;

    public FinishScreenAction(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment) {
        super(0);
        this.screen = bundlesPaymentOptionsFragment;
    }

    @Override
    public Unit invoke() {
        this.screen.finish(0, null);
        return Unit.INSTANCE;
    }
}

/*
 * Shared RxJava error consumer that logs each throwable under the "RX Exception" message.
 */
package app.di;

import app.core.logging.Logger;

import io.reactivex.functions.Consumer;

public final class RxErrorHandler implements Consumer<Throwable> {
    public static final RxErrorHandler instance = new RxErrorHandler();

    @Override
    public final void accept(Throwable th) {
        Logger.error("RX Exception", th);
    }
}

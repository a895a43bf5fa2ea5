package app.di;

import app.core.util.logging.Logger;

/**
 * Logs every error handed to it as "RX Exception" and swallows it, so nothing is rethrown.
 */
public final class RxErrorHandler implements n1.b.d0.e {
    public static final RxErrorHandler instance = new RxErrorHandler();

    @Override
    public final void accept(Object th) {
        Throwable th2 = (Throwable) th;
        Logger.error("RX Exception", th2);
    }
}

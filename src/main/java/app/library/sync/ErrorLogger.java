/*
 * Reports each error the Rx pipeline passes in to the service locator's error logger, then prints
 * its stack trace; INSTANCE is the shared consumer.
 */
package app.library.sync;

import app.di.ServiceLocator;

public final class ErrorLogger implements io.reactivex.functions.Consumer {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        ServiceLocator.getInstance().errorLogger.report(th);
        th.printStackTrace();
    }
}

/*
 * Stateless shared consumer that casts each error to Throwable and reports it to the service
 * locator's error logger.
 */
package app.auth.social;

import app.di.ServiceLocator;

public final class ErrorLogConsumer implements io.reactivex.functions.Consumer {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override
    public final void accept(Object obj) {
        ServiceLocator.getInstance().errorLogger.report((Throwable) obj);
    }
}

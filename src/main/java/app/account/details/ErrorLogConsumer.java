/*
 * Shared error consumer that logs each stream error under the AccountDetails tag and does nothing
 * else.
 */
package app.account.details;

import app.logging.AppLog;

public final class ErrorLogConsumer implements io.reactivex.functions.Consumer {
    public static final ErrorLogConsumer instance = new ErrorLogConsumer();

    @Override
    public final void accept(Object obj) {
        AppLog.error("AccountDetails", (Throwable) obj);
    }
}

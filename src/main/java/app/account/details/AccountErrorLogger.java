/*
 * Provides a shared RxJava error callback that passes any throwable to the app log under the
 * "AccountDetails" tag.
 */
package app.account.details;

import app.logging.AppLog;
import io.reactivex.functions.Consumer;

public final class AccountErrorLogger implements Consumer<Throwable> {
    public static final AccountErrorLogger INSTANCE = new AccountErrorLogger();

    public AccountErrorLogger() {
    }

    @Override
    public final void accept(Throwable th) {
        AppLog.error("AccountDetails", th);
    }
}

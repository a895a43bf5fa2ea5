/*
 * A result callback that runs the error handler's retry action when the order flow reports true. A
 * false result does nothing.
 */
package app.core.dialogs;

import app.library.sync.MyLibraryItem;

public final class CallbackResultListener implements OrderHelper.ResultCallback {
    public final LicenseChecker.ErrorHandler callback;

    public CallbackResultListener(LicenseChecker licenseChecker,
            LicenseChecker.ErrorHandler callback, MyLibraryItem issue, Throwable error) {
        this.callback = callback;
    }

    @Override public final void onResult(boolean result) {
        if (result) {
            callback.onRetry.invoke();
        }
    }
}

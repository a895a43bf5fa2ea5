/*
 * Shared stateless Rx error consumer that prints the throwable's stack trace; reuse INSTANCE.
 */
package app.fragments.webviewer;

import io.reactivex.functions.Consumer;

public final class ErrorPrinter<T> implements Consumer {
    public static final ErrorPrinter INSTANCE = new ErrorPrinter<>();

    @Override
    public void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}

/*
 * Shared error consumer that only prints the stack trace of the Throwable it receives.
 */
package app.auth.authorization;

import io.reactivex.functions.Consumer;

public final class StackTraceConsumer implements Consumer {

    public static final StackTraceConsumer INSTANCE = new StackTraceConsumer();

    @Override
    public void accept(Object o) {
        ((Throwable) o).printStackTrace();
    }
}

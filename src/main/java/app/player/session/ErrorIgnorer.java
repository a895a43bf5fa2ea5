package app.player.session;

import io.reactivex.functions.Consumer;

// Swallows errors of the issue update subscription.
public final class ErrorIgnorer<T> implements Consumer<Throwable> {

    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer<>();

    @Override
    public void accept(Throwable throwable) {
    }
}

package app.news.core.main.tools.debug;

import io.reactivex.functions.Consumer;

/** An error that needs no handling beyond its stack trace. */
public final class DefaultErrorHandler implements Consumer<Throwable> {
    public static final DefaultErrorHandler INSTANCE = new DefaultErrorHandler();

    private DefaultErrorHandler() {
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
    }
}

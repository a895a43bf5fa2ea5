/*
 * Adapts RxJava's success-or-error BiConsumer to a single-argument callback that receives the
 * duration; the error argument is ignored.
 */
package app.media.duration;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a two-argument callback to the single-argument action.
 */
public final class LongActionConsumer<T1, T2> implements io.reactivex.functions.BiConsumer<Long, Throwable> {
    public final Function1<Long, ?> callback;

    public LongActionConsumer(Function1<Long, ?> action) {
        this.callback = action;
    }

    @Override
    public void accept(Long duration, Throwable error) {
        Long value = duration;
        if (value != null) {
            this.callback.invoke(Long.valueOf(value.longValue()));
        }
    }
}

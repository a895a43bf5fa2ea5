package app.media.duration;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a two-argument callback from n1.b.d0 to the single-argument action l.
 */
public final class LongActionConsumer<T1, T2> implements io.reactivex.functions.BiConsumer<Long, Throwable> {
    public final l callback;

    public LongActionConsumer(l action) {
        this.callback = action;
    }

    @Override
    public void a(Long duration, Throwable error) {
        Long value = duration;
        // A null duration, as on error, forwards nothing, so the error argument is never read.
        if (value != null) {
            this.callback.r(Long.valueOf(value.longValue()));
        }
    }
}

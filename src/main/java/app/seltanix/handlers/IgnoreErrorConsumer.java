/*
 * Shared error consumer that takes a Throwable and does nothing with it, so errors from any stream
 * it is attached to are swallowed.
 */
package app.seltanix.handlers;

import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;

public final class IgnoreErrorConsumer implements io.reactivex.functions.Consumer {
    public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable ex = (Throwable) obj;
        int flags = HomeFeedView.defaultFlags;
    }
}

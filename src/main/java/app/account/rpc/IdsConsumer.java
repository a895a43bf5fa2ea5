package app.account.rpc;

import app.selection.SelectionEvent;
import app.events.EventBus;
import io.reactivex.functions.Consumer;

/**
 * Posts each int array it receives to the global event subject, as a SelectionEvent tagged with
 * this consumer's key.
 */
public final class IdsConsumer implements Consumer<int[]> {
    public final String key;

    public IdsConsumer(String key) {
        this.key = key;
    }

    @Override
    public void accept(int[] iArr) throws Exception {
        EventBus.subject.onNext(new SelectionEvent(this.key, iArr));
    }
}

/*
 * Receives the CacheUpdateTask events that passed SameIssuePredicate and pushes the event item's
 * state, computed by the tracker's stateFor, into the tracker's subject. Kinds 0 and 1 act the
 * same; any other kind throws a NullPointerException.
 */
package app.issue.dialog;

import app.news.reader.main.model.cache.CacheUpdateTask;

public final class StateUpdateConsumer<T> implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object target;

    public StateUpdateConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            CacheUpdateTask cacheUpdateTask = (CacheUpdateTask) obj;
            DownloadStateTracker downloadStateTracker = (DownloadStateTracker) this.target;
            // Uses the item carried by the event rather than a new catalog lookup. stateFor also
            // updates the tracker's downloadPercent when that item is downloading.
            downloadStateTracker.state.onNext(downloadStateTracker.stateFor(cacheUpdateTask.item));
            return;
        }
        CacheUpdateTask cacheUpdateTask = (CacheUpdateTask) obj;
        DownloadStateTracker downloadStateTracker = (DownloadStateTracker) this.target;
        downloadStateTracker.state.onNext(downloadStateTracker.stateFor(cacheUpdateTask.item));
    }
}

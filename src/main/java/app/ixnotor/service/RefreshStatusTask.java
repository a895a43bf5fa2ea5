/*
 * Shared Runnable that switches resultSubject to a loading state while keeping its current value
 * and retained flag, so the last list stays visible during a refresh.
 */
package app.ixnotor.service;

import java.util.List;
import java.util.Objects;

import app.ixnotor.model.IxnoTorSubscription;
import app.core.dialogs.ViewState;

public final class RefreshStatusTask implements Runnable {
    public static final RefreshStatusTask INSTANCE = new RefreshStatusTask();

    public RefreshStatusTask() {
    }

    @Override
    public final void run() {
        io.reactivex.subjects.BehaviorSubject<ViewState<List<IxnoTorSubscription>>> subject = SubscriptionManager.resultSubject;
        ViewState state = subject.getValue();
        // resultSubject starts with an Idle default, so a value exists; if it were missing this
        // throws on the main thread.
        Objects.requireNonNull(state);
        subject.onNext(state.copyLoading(state.getValue(), state.isRetained()));
    }
}

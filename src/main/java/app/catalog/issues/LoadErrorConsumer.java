/*
 * Error handler for a section issue load in LatestIssuesRepository. It stores a Failure, built
 * from the state seen before the load, under the section key and passes it to completion.
 */
package app.catalog.issues;

import app.core.dialogs.ViewState;

public final class LoadErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public final LatestIssuesRepository repository;
    public final ViewState previousState;
    public final kotlin.Pair key;
    public final kotlin.jvm.functions.Function1 completion;

    public LoadErrorConsumer(LatestIssuesRepository latestIssuesRepository, ViewState viewState, kotlin.Pair key, kotlin.jvm.functions.Function1 completion) {
        this.repository = latestIssuesRepository;
        this.previousState = viewState;
        this.key = key;
        this.completion = completion;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        // The Failure keeps the earlier value and retained flag, so issues already shown stay
        // available.
        ViewState.Failure failure = this.previousState.copyFailure("", true, this.previousState.getValue(), this.previousState.isRetained());
        this.repository.issuesBySection.put(this.key, failure);
        this.completion.invoke(failure);
    }
}

/*
 * Success handler for a section issue load in LatestIssuesRepository. It stores the new state
 * under the section key and reports it to completion. It then repeats the load once if
 * newspapersDelayedLoadRequests marks that key.
 */
package app.catalog.issues;

import app.core.dialogs.ViewState;

import java.util.List;

public final class LoadResultConsumer<T> implements io.reactivex.functions.Consumer {
    public final LatestIssuesRepository repository;
    public final kotlin.Pair key;
    public final List emptyCatalogResponse;
    public final ViewState previousState;
    public final kotlin.jvm.functions.Function1 completion;

    public LoadResultConsumer(LatestIssuesRepository latestIssuesRepository, kotlin.Pair key, List list, ViewState viewState, kotlin.jvm.functions.Function1 completion) {
        this.repository = latestIssuesRepository;
        this.key = key;
        this.emptyCatalogResponse = list;
        this.previousState = viewState;
        this.completion = completion;
    }

    @Override
    public void accept(Object o) {
        List list = (List) o;
        // The flag is read before completion runs, so only requests recorded before this result
        // arrived trigger the reload below. A missing entry counts as false.
        Boolean bool = this.repository.newspapersDelayedLoadRequests.get(this.key);
        if (bool == null) {
            bool = Boolean.FALSE;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bool, "newspapersDelayedLoadRequests[key] ?: false");
        boolean booleanValue = bool;
        // An identity match with the placeholder list means there is no new data, so the earlier
        // state is restored. A null list changes nothing and calls nothing.
        if (list == this.emptyCatalogResponse) {
            this.repository.issuesBySection.put(this.key, this.previousState);
            this.completion.invoke(this.previousState);
        } else if (list != null) {
            ViewState.Success success = this.previousState.copySuccess(list, this.previousState.isRetained());
            this.repository.issuesBySection.put(this.key, success);
            this.completion.invoke(success);
        }
        if (booleanValue) {
            this.repository.newspapersDelayedLoadRequests.remove(this.key);
            this.repository.loadSectionIssues(this.key, this.completion);
        }
    }
}

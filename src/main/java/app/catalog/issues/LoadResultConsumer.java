package app.catalog.issues;

import app.core.dialogs.ViewState;

import java.util.List;

/**
 * Applies a section load result and replays a load delayed for the same key.
 */
public final class LoadResultConsumer<T> implements n1.b.d0.e {
    public final LatestIssuesRepository repository;
    public final a1.h key;
    public final List emptyCatalogResponse;
    public final ViewState previousState;
    public final a1.u.b.l completion;

    public LoadResultConsumer(LatestIssuesRepository latestIssuesRepository, a1.h key, List list, ViewState viewState, a1.u.b.l completion) {
        this.repository = latestIssuesRepository;
        this.key = key;
        this.emptyCatalogResponse = list;
        this.previousState = viewState;
        this.completion = completion;
    }

    @Override
    public void accept(Object o) {
        List list = (List) o;
        // A missing entry means no delayed request.
        Boolean bool = this.repository.newspapersDelayedLoadRequests.get(this.key);
        if (bool == null) {
            bool = Boolean.FALSE;
        }
        a1.u.c.i.d(bool, "newspapersDelayedLoadRequests[key] ?: false");
        boolean booleanValue = bool;
        // The marker restores the previous state; a null list leaves the stored state unchanged.
        if (list == this.emptyCatalogResponse) {
            this.repository.issuesBySection.put(this.key, this.previousState);
            this.completion.r(this.previousState);
        } else if (list != null) {
            ViewState.Success success = ViewState.toSuccess(this.previousState, list, false, 2, null);
            this.repository.issuesBySection.put(this.key, success);
            this.completion.r(success);
        }
        // The delayed flag is read before the state update and removed before reloading, so the
        // reload does not run twice.
        if (booleanValue) {
            this.repository.newspapersDelayedLoadRequests.remove(this.key);
            this.repository.loadSectionIssues(this.key, this.completion);
        }
    }
}

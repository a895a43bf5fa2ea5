/*
 * Kotlin callback handed to issueList.loadIssues for the joined-cid request in HubResultConsumer.
 * It forwards each delivered publication-list ViewState to the owner's applyNewspapers, the same
 * method the consumer calls when loadIssues returns a finished state at once.
 */
package app.hub.load;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

import java.util.List;

public final class ErrorResultCallback extends Lambda<Unit> implements Function1<ViewState<List<Publication>>, Unit> {
    public final HubViewModel owner;

    public ErrorResultCallback(HubViewModel hubViewModel) {
        super(1);
        this.owner = hubViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(ViewState<List<Publication>> viewState) {
        Intrinsics.checkNotNullParameter(viewState, "it");
        this.owner.applyNewspapers(viewState);
        return Unit.INSTANCE;
    }
}

/*
 * Kotlin callback created for each (service, cid) pair in HubResultConsumer's per-title path. It
 * keeps that pair and forwards every delivered publication-list ViewState, together with the pair,
 * to the owner's onLatestIssuesResult, so each result is matched to the title that asked for it.
 */
package app.hub.load;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

import java.util.List;

public final class LoadResultCallback extends Lambda<Unit> implements Function1<ViewState<List<Publication>>, Unit> {
    public final HubViewModel owner;
    public final Pair request;

    public LoadResultCallback(HubViewModel hubViewModel, Pair pair) {
        super(1);
        this.owner = hubViewModel;
        this.request = pair;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(ViewState<List<Publication>> viewState) {
        Intrinsics.checkNotNullParameter(viewState, "it");
        this.owner.onLatestIssuesResult(viewState, this.request);
        return Unit.INSTANCE;
    }
}

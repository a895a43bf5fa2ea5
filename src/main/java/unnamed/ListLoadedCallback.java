/*
 * A one-argument callback that receives a ViewState of a Publication list and refreshes a
 * ChannelsViewModel. Kind 0 ignores the state and only calls updateItems. Kind 1 first stores the
 * state in publicationsState and then calls updateItems, so the rebuild sees the new value.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.catalog.sync.Publication;
import app.channels.model.ChannelsViewModel;
import app.core.dialogs.ViewState;

public final class ListLoadedCallback extends Lambda<Unit> implements Function1<ViewState<List<? extends Publication>>, Unit> {
    public final int kind;
    public final Object owner;

    public ListLoadedCallback(int kind, Object owner) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Unit invoke(ViewState<List<? extends Publication>> obj) {
        int i = this.kind;
        if (i == 0) {
            ViewState viewState = (ViewState) obj;
            // A null state is rejected here in both branches, even though kind 0 does not use it.
            Intrinsics.checkNotNullParameter(viewState, "it");
            ChannelsViewModel.updateItems((ChannelsViewModel) this.owner);
        } else if (i == 1) {
            ViewState viewState2 = (ViewState) obj;
            Intrinsics.checkNotNullParameter(viewState2, "it");
            ChannelsViewModel channelsViewModel = (ChannelsViewModel) this.owner;
            channelsViewModel.publicationsState = viewState2;
            ChannelsViewModel.updateItems(channelsViewModel);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}

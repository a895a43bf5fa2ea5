package app.home.hub;

import app.core.dialogs.ViewState;

/**
 * Marks the latest issue as loaded and then publishes the stored items as a success state.
 */
public final class ReloadAction extends a1.u.c.k_2 implements a1.u.b.a<a1.n> {
    public final SupplementsConsumer consumer;

    @Override
    public Object invoke() {
        PublicationDetailsViewModel viewModel = consumer.viewModel;
        // The flag is set before the state is posted, so observers of the state see it set.
        viewModel.isLatestIssueLoaded.set(true);
        consumer.viewModel.newspapersState.j(new ViewState.Success(consumer.items, false, 2));
        return a1.n.a;
    }

    public ReloadAction(SupplementsConsumer consumer) {
        super(0);
        this.consumer = consumer;
    }

}

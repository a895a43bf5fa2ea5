/*
 * Kotlin function that marks the details view model's latest issue as loaded, then posts the
 * consumer's item list as a successful newspapers state.
 */
package app.home.hub;

import app.core.dialogs.ViewState;

public final class ReloadAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final SupplementsConsumer consumer;

    @Override
    public kotlin.Unit invoke() {
        PublicationDetailsViewModel viewModel = consumer.viewModel;
        // The flag is set before the state is posted, so it is already true when the post is made.
        viewModel.isLatestIssueLoaded.set(true);
        consumer.viewModel.getNewspapersState().postValue(new ViewState.Success(consumer.items, false));
        return kotlin.Unit.INSTANCE;
    }

    public ReloadAction(SupplementsConsumer consumer) {
        super(0);
        this.consumer = consumer;
    }

}

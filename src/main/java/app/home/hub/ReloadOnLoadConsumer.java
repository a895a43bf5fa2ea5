/*
 * On a service change, it rebuilds the hub sections and, when book services are enabled, asks the
 * books view model to refresh and resets its query to an empty string.
 */
package app.home.hub;

import app.core.events.ServiceChangedEvent;
import app.book.viewmodel.BookSearchViewModel;

public final class ReloadOnLoadConsumer<T> implements io.reactivex.functions.Consumer {
    public final HubViewModel owner;

    public ReloadOnLoadConsumer(HubViewModel hubViewModel) {
        this.owner = hubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        ServiceChangedEvent event = (ServiceChangedEvent) obj;
        this.owner.buildSections();
        HubViewModel viewModel = this.owner;
        if (viewModel.isBookServicesEnabled()) {
            BookSearchViewModel searchViewModel = viewModel.booksViewModel;
            // The refresh request carries the view model itself as its value. Both updates use
            // postValue, so they may be sent from any thread.
            searchViewModel.getRefreshRequest().postValue(searchViewModel);
            searchViewModel.getQuery().postValue("");
        }
    }
}

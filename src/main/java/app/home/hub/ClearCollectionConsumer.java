/*
 * Subscribe hook for the share-link request: when the subscription starts, it posts a Loading
 * state to the view model's share link, so observers show progress before a result or an error
 * arrives.
 */
package app.home.hub;

import app.core.dialogs.ViewState;

public final class ClearCollectionConsumer<T> implements io.reactivex.functions.Consumer<T> {
    public final PublicationDetailsViewModel view;

    public ClearCollectionConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.view = publicationDetailsViewModel;
    }

    @Override
    public final void accept(Object obj) {
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) obj;
        // postValue is used so the hook may run on whichever thread subscribes.
        this.view.getShareLink().postValue(new ViewState.Loading<>(null, false));
    }
}

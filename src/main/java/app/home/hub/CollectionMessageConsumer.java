/*
 * Success handler for the share-link request: it publishes the received link string as a Success
 * state on the view model's share link.
 */
package app.home.hub;

import app.core.dialogs.ViewState;

public final class CollectionMessageConsumer<T> implements io.reactivex.functions.Consumer<T> {
    public final PublicationDetailsViewModel view;

    public CollectionMessageConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.view = publicationDetailsViewModel;
    }

    @Override
    public final void accept(Object obj) {
        String it = (String) obj;
        androidx.lifecycle.MutableLiveData<ViewState<String>> shareLink = this.view.getShareLink();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
        // setValue updates at once and must be called on the main thread, unlike postValue, which
        // queues the update.
        shareLink.setValue(new ViewState.Success<>(it, false));
    }
}

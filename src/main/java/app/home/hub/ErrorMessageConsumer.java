/*
 * Error handler for the share-link request: it turns the Throwable into a ViewState with
 * LibraryHelper.toError, using the view model's context, and sets that state on the share link.
 */
package app.home.hub;

import app.core.dialogs.ViewState;
import app.article.share.LibraryHelper;

public final class ErrorMessageConsumer<T> implements io.reactivex.functions.Consumer<T> {
    public final PublicationDetailsViewModel view;

    public ErrorMessageConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.view = publicationDetailsViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
        androidx.lifecycle.MutableLiveData<ViewState<String>> shareLink = this.view.getShareLink();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
        // setValue must be called on the main thread; the error state replaces whatever state the
        // share link held before.
        shareLink.setValue(LibraryHelper.toError(it, this.view.context));
    }
}

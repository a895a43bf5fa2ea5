package app.home.hub;

import app.core.dialogs.ViewState;
import app.article.share.LibraryHelper;

/**
 * Turns a share link error into an error state built with the view's context.
 */
public final class ErrorMessageConsumer<T> implements n1.b.d0.e {
    public final PublicationDetailsViewModel view;

    public ErrorMessageConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.view = publicationDetailsViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
        k1.p.p<ViewState<String>> shareLink = this.view.shareLink;
        a1.u.c.i.d(it, "it");
        shareLink.m(LibraryHelper.toError(it, this.view.context));
    }
}

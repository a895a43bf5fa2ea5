package app.home.hub;

import app.core.dialogs.ViewState;

/**
 * Publishes a received share link as success, using m rather than j.
 */
public final class CollectionMessageConsumer<T> implements n1.b.d0.e {
    public final PublicationDetailsViewModel view;

    public CollectionMessageConsumer(PublicationDetailsViewModel publicationDetailsViewModel) {
        this.view = publicationDetailsViewModel;
    }

    @Override
    public final void accept(Object obj) {
        String it = (String) obj;
        k1.p.p<ViewState<String>> shareLink = this.view.shareLink;
        a1.u.c.i.d(it, "it");
        shareLink.m(new ViewState.Success<>(it, false, 2));
    }
}

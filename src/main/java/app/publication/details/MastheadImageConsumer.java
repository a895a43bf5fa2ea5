package app.publication.details;

import android.widget.TextView;

import app.catalog.sync.Publication;
import app.masthead.Masthead;

/**
 * Shows the publication's masthead image, once its address is known, in the details screen's
 * masthead (the title when the image cannot be shown).
 */
public final class MastheadImageConsumer<T> implements io.reactivex.functions.Consumer<String> {
    public final PublicationDetailsFragment fragment;
    public final Publication publication;

    public MastheadImageConsumer(PublicationDetailsFragment fragment, Publication publication) {
        this.fragment = fragment;
        this.publication = publication;
    }

    @Override
    public void accept(String url) {
        TextView mastheadView = this.fragment.mastheadView;
        if (mastheadView != null) {
            Masthead.showMasthead(mastheadView, url, this.publication.title);
        }
    }
}

/*
 * Ignores the contents of each ViewState and has the details fragment redraw through
 * updateContent, so any state change acts as a trigger.
 */
package app.publication.details;

import app.core.dialogs.ViewState;

public final class ProgressObserver implements androidx.lifecycle.Observer {
    public final PublicationDetailsFragment fragment;

    public ProgressObserver(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        ViewState viewState = (ViewState) obj;
        PublicationDetailsFragment.updateContent(this.fragment);
    }
}

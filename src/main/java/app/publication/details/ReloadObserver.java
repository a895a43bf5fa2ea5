/*
 * On any ViewState change, reloads the issues fragment's sections and then updates its content;
 * the state's value is not read.
 */
package app.publication.details;

import app.core.dialogs.ViewState;

public final class ReloadObserver<T> implements androidx.lifecycle.Observer {
    public final PublicationsIssuesFragment fragment;

    public ReloadObserver(PublicationsIssuesFragment publicationsIssuesFragment) {
        this.fragment = publicationsIssuesFragment;
    }

    @Override
    public void onChanged(Object obj) {
        ViewState viewState = (ViewState) obj;
        // The section reload is started before updateContent runs.
        BasePublicationsController.reloadSections(this.fragment, null, false, 2, null);
        this.fragment.updateContent();
    }
}

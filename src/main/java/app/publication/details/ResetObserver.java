/*
 * On any Boolean change, clears a pending retry state in the details view model and refreshes the
 * subscribe button.
 */
package app.publication.details;

public final class ResetObserver implements androidx.lifecycle.Observer {
    public final PublicationDetailsFragment fragment;

    public ResetObserver(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        // Acts only when a retry state is set, so repeated triggers after the reset do nothing.
        // The Boolean itself is ignored.
        if (PublicationDetailsFragment.getDetailsViewModel(this.fragment).getRetryState().getValue() != null) {
            PublicationDetailsFragment.getDetailsViewModel(this.fragment).getRetryState().setValue(null);
            PublicationDetailsFragment.updateSubscribeButton(this.fragment);
        }
    }
}

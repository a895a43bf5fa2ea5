package app.publication.details;

public final class FollowStatusConsumer<T> implements n1.b.d0.e {
    public final PublicationDetailsFragment fragment;

    public FollowStatusConsumer(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    /**
     * Reports the connection state every time and reloads the details only when it is true.
     */
    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        PublicationDetailsFragment publicationDetailsFragment = this.fragment;
        a1.u.c.i.d(bool, "it");
        publicationDetailsFragment.showConnectionState(bool);
        if (bool) {
            PublicationDetailsFragment.getDetailsViewModel(this.fragment).onCreate();
        }
    }
}

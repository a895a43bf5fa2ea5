/*
 * Receives Booleans from an RxJava stream, shows them on the fragment as connection state, and
 * calls the details view model's onCreate whenever the value is true.
 */
package app.publication.details;

public final class FollowStatusConsumer<T> implements io.reactivex.functions.Consumer<T> {
    public final PublicationDetailsFragment fragment;

    public FollowStatusConsumer(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        PublicationDetailsFragment publicationDetailsFragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bool, "it");
        publicationDetailsFragment.showConnectionState(bool);
        // A false value only changes the displayed state.
        if (bool) {
            PublicationDetailsFragment.getDetailsViewModel(this.fragment).onCreate();
        }
    }
}

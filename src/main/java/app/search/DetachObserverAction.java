/*
 * Zero-argument function that, when invoked, removes every observer the given lifecycle owner
 * registered on the view model's collections result, then returns Unit.
 */
package app.search;

import app.home.hub.HubViewModelContract;
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import java.util.Objects;

public final class DetachObserverAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final PublicationDetailsView view;
    public final androidx.lifecycle.LifecycleOwner owner;
    public final HubViewModelContract viewModel;

    public DetachObserverAction(PublicationDetailsView publicationDetailsView, androidx.lifecycle.LifecycleOwner owner, HubViewModelContract hubViewModelContract) {
        super(0);
        this.view = publicationDetailsView;
        this.owner = owner;
        this.viewModel = hubViewModelContract;
    }

    @Override // kotlin.jvm.functions.Function0
    public kotlin.Unit invoke() {
        PublicationDetailsView publicationDetailsView = this.view;
        androidx.lifecycle.LifecycleOwner owner = this.owner;
        HubViewModelContract hubViewModelContract = this.viewModel;
        int unset = PublicationDetailsView.UNSET;
        // A null view makes invoke throw NullPointerException before any observer is removed.
        Objects.requireNonNull(publicationDetailsView);
        // Only observers tied to this owner are removed. Observers registered by other owners stay
        // attached.
        hubViewModelContract.getCollectionsResult().removeObservers(owner);
        return kotlin.Unit.INSTANCE;
    }
}

package app.search;

import app.home.hub.HubViewModelContract;
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import java.util.Objects;

/**
 * When invoked, stops the owner from observing the view model's collections result.
 */
public final class DetachObserverAction extends a1.u.c.k_2 implements a1.u.b.a<a1.n> {
    public final PublicationDetailsView view;
    public final k1.p.j owner;
    public final HubViewModelContract viewModel;

    public DetachObserverAction(PublicationDetailsView publicationDetailsView, k1.p.j owner, HubViewModelContract hubViewModelContract) {
        super(0);
        this.view = publicationDetailsView;
        this.owner = owner;
        this.viewModel = hubViewModelContract;
    }

    @Override // a1.u.b.a
    public a1.n invoke() {
        PublicationDetailsView publicationDetailsView = this.view;
        k1.p.j owner = this.owner;
        HubViewModelContract hubViewModelContract = this.viewModel;
        int unset = PublicationDetailsView.UNSET;
        // This check only asserts that the view is non-null; the view is otherwise unused.
        Objects.requireNonNull(publicationDetailsView);
        hubViewModelContract.getCollectionsResult().l(owner);
        return a1.n.a;
    }
}

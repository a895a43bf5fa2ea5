package app.home.hub;

import java.util.List;

import app.catalog.sync.Publication;
import app.catalog.sync.bundles.BundleRepository;

/**
 * Receives the supplements and regional editions pair, publishes both lists, then publishes the
 * items once bundles succeed.
 */
public final class SupplementsConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationDetailsViewModel viewModel;
    public final List items;

    @Override
    public void accept(Object obj) {
        kotlin.Pair pair = (kotlin.Pair) obj;
        List<Publication> supplements = (List) pair.f;
        List<Publication> regional = (List) pair.g;
        viewModel.hubItems.j(supplements);
        viewModel.relatedHubItems.j(regional);
        PublicationDetailsViewModel vm = viewModel;
        ReloadAction reloadAction = new ReloadAction(this);
        BundleRepository bundleRepository = vm.catalogRepository;
        if (bundleRepository != null) {
            // Clears earlier subscriptions so only one products/filtered merge stays active.
            vm.otherDisposables.d();
            // The holder lets the reload run at most once; the invoker clears it after the first
            // success.
            a1.u.c.v ref = new a1.u.c.v<>();
            ref.f = reloadAction;
            bundleRepository.updateSubscriptions();
            io.reactivex.subjects.BehaviorSubject productsSubject = bundleRepository.productsSubject;
            io.reactivex.subjects.BehaviorSubject filteredSubject = bundleRepository.filteredSubject;
            vm.otherDisposables.c(io.reactivex.Observable.e(productsSubject, filteredSubject, ResultsMerger.INSTANCE)
                    .m(io.reactivex.android.schedulers.AndroidSchedulers.a()).n(new OptionalCallbackInvoker<>(ref), n1.b.e0.b.a.e, n1.b.e0.b.a.c, n1.b.e0.b.a.d));
        } else {
            // Without a bundle repository the items are published at once.
            reloadAction.invoke();
        }
    }

    public SupplementsConsumer(PublicationDetailsViewModel viewModel, List items) {
        this.viewModel = viewModel;
        this.items = items;
    }
}

/*
 * RxJava consumer for the zipped pair of supplements and regional editions. It posts the
 * supplements through getNewspapers() and the regional editions through getRecentNewspapers(),
 * then finishes with a ReloadAction that publishes the loaded item list. With a bundle repository
 * it waits for the first successful combined bundle state; without one it finishes at once.
 */
package app.home.hub;

import java.util.List;

import app.catalog.sync.Publication;
import app.catalog.sync.bundles.BundleRepository;
import com.evsanor.pressreader.android.publications.model.HubItem;

public final class SupplementsConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationDetailsViewModel viewModel;
    public final List items;

    @Override
    public void accept(Object obj) {
        kotlin.Pair pair = (kotlin.Pair) obj;
        List<HubItem.Newspaper> supplements = (List) pair.getFirst();
        List<HubItem.Newspaper> regional = (List) pair.getSecond();
        viewModel.getNewspapers().postValue(supplements);
        viewModel.getRecentNewspapers().postValue(regional);
        PublicationDetailsViewModel vm = viewModel;
        ReloadAction reloadAction = new ReloadAction(this);
        BundleRepository bundleRepository = vm.catalogRepository;
        if (bundleRepository != null) {
            // Clearing otherDisposables first drops any earlier wait, so only the newest pair's
            // ReloadAction can fire.
            vm.otherDisposables.clear();
            // The ReloadAction is held in a Kotlin reference so OptionalCallbackInvoker can run it
            // once and then null it.
            kotlin.jvm.internal.Ref.ObjectRef ref = new kotlin.jvm.internal.Ref.ObjectRef<>();
            ref.element = reloadAction;
            bundleRepository.updateSubscriptions();
            io.reactivex.subjects.BehaviorSubject productsSubject = bundleRepository.productsSubject;
            io.reactivex.subjects.BehaviorSubject filteredSubject = bundleRepository.filteredSubject;
            // combineLatest emits once both subjects hold a value and again on each change.
            // ResultsMerger merges each pair, the invoker runs on the main thread, and errors go
            // to RxJava's global handler.
            vm.otherDisposables.add(io.reactivex.Observable.combineLatest(productsSubject, filteredSubject, ResultsMerger.INSTANCE)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new OptionalCallbackInvoker<>(ref), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
        } else {
            reloadAction.invoke();
        }
    }

    public SupplementsConsumer(PublicationDetailsViewModel viewModel, List items) {
        this.viewModel = viewModel;
        this.items = items;
    }
}

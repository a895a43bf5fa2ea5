/*
 * Kotlin callback for the details view model's publication list. Only a successful, non-empty list
 * with a selected publication goes further: that publication's supplements and regional editions
 * are loaded together and passed, with the list, to a SupplementsConsumer. All other states are
 * dropped.
 */
package app.home.hub;

import java.util.List;

import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;
import app.features.NewsApi;

public final class ItemsLoadHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ViewState<List<Publication>>, kotlin.Unit> {
    public final PublicationDetailsViewModel viewModel;

    @Override
    public kotlin.Unit invoke(ViewState<List<Publication>> obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ViewState) obj, "it");
        if (NewsApi.isSuccess((ViewState) obj)) {
            PublicationDetailsViewModel vm = this.viewModel;
            List<? extends Publication> publications = (List) ((ViewState) obj).getValue();
            boolean hasItems = false;
            // A null value counts as empty, so a success with no list does nothing.
            if ((publications != null && !publications.isEmpty())) {
                hasItems = true;
            }
            if (hasItems) {
                Publication newspaper = vm.getSelectedPublication().getValue();
                if (newspaper != null) {
                    io.reactivex.disposables.CompositeDisposable composite = vm.disposables;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newspaper, "item");
                    // Single.zip waits for both loads and pairs the results. The subscription
                    // joins vm.disposables, so clearing that set cancels it, and errors go to
                    // RxJava's global error handler.
                    composite.add(io.reactivex.Single.zip(vm.loadRelatedNewspapers(newspaper, PublicationDetailsViewModel.SubItemType.SUPPLEMENTS), vm.loadRelatedNewspapers(newspaper, PublicationDetailsViewModel.SubItemType.REGIONAL_EDITIONS), SupplementsZipper.INSTANCE)
                            .subscribe(new SupplementsConsumer<>(vm, publications), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
                    // onPause is called right after subscribing, not from the consumer that
                    // receives the loaded results.
                    vm.onPause();
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    public ItemsLoadHandler(PublicationDetailsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

}

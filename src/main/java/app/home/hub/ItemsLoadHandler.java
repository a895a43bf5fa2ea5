package app.home.hub;

import java.util.List;

import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;
import app.features.NewsApi;

/**
 * On a non-empty success, loads supplements and regional editions of the current newspaper
 * together.
 */
public final class ItemsLoadHandler extends a1.u.c.k_2 implements a1.u.b.l<ViewState<List<? extends Publication>>, a1.n> {
    public final PublicationDetailsViewModel viewModel;

    @Override
    public Object r(Object obj) {
        a1.u.c.i.e((ViewState) obj, "it");
        if (NewsApi.isSuccess((ViewState) obj)) {
            PublicationDetailsViewModel vm = this.viewModel;
            List<? extends Publication> publications = (List) ((ViewState) obj).getValue();
            boolean hasItems = false;
            // A null or empty list, or a missing current newspaper, does nothing.
            if ((publications != null && !publications.isEmpty())) {
                hasItems = true;
            }
            if (hasItems) {
                Publication newspaper = vm.currentNewspaper.d();
                if (newspaper != null) {
                    n1.b.c0.a composite = vm.disposables;
                    a1.u.c.i.d(newspaper, "item");
                    // Both loads must finish before the consumer gets the pair; load errors go to
                    // the default handler.
                    composite.c(n1.b.v.D(vm.loadRelatedNewspapers(newspaper, PublicationDetailsViewModel.SubItemType.SUPPLEMENTS), vm.loadRelatedNewspapers(newspaper, PublicationDetailsViewModel.SubItemType.REGIONAL_EDITIONS), SupplementsZipper.INSTANCE)
                            .y(new SupplementsConsumer<>(vm, publications), n1.b.e0.b.a.e));
                    vm.onPause();
                }
            }
        }
        return a1.n.a;
    }

    public ItemsLoadHandler(PublicationDetailsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

}

package k.a.a.a.e.catalog;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.catalog.issues.NewspaperCache;
import app.features.NewsApi;
import app.core.dialogs.ViewState;
import app.news.client.core.data.catalog.Publication;
import app.article.share.LibraryHelper;
import app.news.client.core.data.rpc.CatalogListMapper;
import app.account.rpc.CollectionsLoader;
import app.account.rpc.FirstOfPair;
import app.account.rpc.TrueFilter;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import n1.b.e0.e.e.h0;
import io.reactivex.Observable;
import io.reactivex.Single;

public final class CatalogLoader {
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final NewspaperCache catalogRepository;
    public ViewState<List<String>> cids;
    public final Context context;
    public ViewState<List<Publication>> publications;

    public CatalogLoader(Context context2) {
        i.e(context2, "context");
        this.context = context2;
        this.catalogRepository = new NewspaperCache();
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.cids = new ViewState.Idle();
        this.publications = new ViewState.Idle();
    }

    public final v<List<String>> loadCids(Service service) {
        i.e(service, "service");
        // Once cids have loaded successfully they are reused and the network is skipped; Loading,
        // Idle and error states all trigger a fresh request.
        if (this.cids instanceof ViewState.Success) {
            v<List<String>> single = v.p(this.cids.data());
            i.d(single, "Single.just(cids.data())");
            return single;
        }
        i.e(service, "service");
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        i.d(serviceLocator, "ServiceLocator.getInstance()");
        p observable = serviceLocator.getNewspaperApi().loadNewspapers(NewsApi.createAllFilter()).o(CatalogListMapper.INSTANCE).i(new CollectionsLoader(service)).h(TrueFilter.INSTANCE).l(FirstOfPair.INSTANCE);
        // The capacity hint is only the initial buffer size for collecting the stream into a list,
        // not a limit on how many cids it holds.
        n1.b.e0.b.b.a(16, "capacityHint");
        v subscribed = new h0(observable, 16).A(io.reactivex.schedulers.Schedulers.c);
        i.d(subscribed, "ServiceLocator.getInstan…scribeOn(Schedulers.io())");
        // Results are observed on the main thread, so the three state updates below run there.
        v<List<String>> result = subscribed.r(io.reactivex.android.schedulers.AndroidSchedulers.a()).k(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                // Set on subscribe, so the state reads Loading until success or error replaces it.
                CatalogLoader.this.setCids(new ViewState.Loading(null, false, 3));
            }
        }).l(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                List list = (List) o;
                i.d(list, "it");
                CatalogLoader.this.setCids(new ViewState.Success(list, false, 2));
            }
        }).j(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                Throwable th = (Throwable) o;
                i.d(th, "it");
                // The error becomes a ViewState built with the context, so the stored state
                // carries a displayable failure instead of the raw throwable.
                CatalogLoader.this.setCids(LibraryHelper.toErrorState(th, CatalogLoader.this.context));
            }
        });
        i.d(result, "CatalogService.getPublic…or(context)\n            }");
        return result;
    }

    public final void setCids(ViewState<List<String>> viewState) {
        i.e(viewState, "<set-?>");
        this.cids = viewState;
    }

    public final void setPublications(ViewState<List<Publication>> viewState) {
        i.e(viewState, "<set-?>");
        this.publications = viewState;
    }
}

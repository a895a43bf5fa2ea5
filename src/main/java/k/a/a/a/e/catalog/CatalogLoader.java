/*
 * Loads and caches the catalog id list for a service, and holds the publications state that the
 * consumers in this package fill in. Once a cid request has succeeded, loadCids returns the cached
 * list. Otherwise it builds a cold RxJava chain that runs on the io scheduler. The chain filters
 * the newspaper provider, expands the result through CatalogListMapper and flat-maps each entry
 * with CollectionsLoader for the service. It then keeps the items that pass TrueFilter, maps each
 * one with FirstOfPair and collects the results into a list.
 */
package k.a.a.a.e.catalog;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.catalog.issues.NewspaperCache;
import app.features.NewsApi;
import app.core.dialogs.ViewState;
import app.catalog.sync.Publication;
import app.article.share.LibraryHelper;
import app.news.client.core.data.rpc.CatalogListMapper;
import app.account.rpc.CollectionsLoader;
import app.account.rpc.FirstOfPair;
import app.account.rpc.TrueFilter;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

public final class CatalogLoader {
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final NewspaperCache catalogRepository;
    /**
     * Current state of the cid request. It starts as Idle and is replaced on each subscribe,
     * success and error of loadCids.
     */
    public ViewState<List<String>> cids;
    public final Context context;
    /**
     * Publications state written by the consumers in this package before they call their
     * callbacks; it starts as Idle.
     */
    public ViewState<List<Publication>> publications;

    public CatalogLoader(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.catalogRepository = new NewspaperCache();
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.cids = new ViewState.Idle();
        this.publications = new ViewState.Idle();
    }

    public final Single<List<String>> loadCids(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        // Only a Success short-circuits. Idle, Loading and error states all build a fresh request,
        // so overlapping calls made while one is still Loading each start their own.
        if (this.cids instanceof ViewState.Success) {
            Single<List<String>> single = Single.just(this.cids.getValue());
            Intrinsics.checkNotNullExpressionValue(single, "Single.just(cids.data())");
            return single;
        }
        Intrinsics.checkNotNullParameter(service, "service");
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        Observable observable = serviceLocator.getNewspaperProvider().filter(NewsApi.createAllFilter()).flatMapObservable(CatalogListMapper.INSTANCE).flatMap(new CollectionsLoader(service)).filter(TrueFilter.INSTANCE).map(FirstOfPair.INSTANCE);
        // The 16 is only the initial capacity of the collected list, not a limit on its size.
        Single subscribed = observable.toList(16).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribed, "ServiceLocator.getInstan…scribeOn(Schedulers.io())");
        // doOnSuccess and doOnError sit after observeOn, so they write cids on the main thread.
        // Nothing runs, and cids stays unchanged, until the caller subscribes.
        Single<List<String>> result = subscribed.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                CatalogLoader.this.setCids(new ViewState.Loading(null, false));
            }
        }).doOnSuccess(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                List list = (List) o;
                Intrinsics.checkNotNullExpressionValue(list, "it");
                CatalogLoader.this.setCids(new ViewState.Success(list, false));
            }
        }).doOnError(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                Throwable th = (Throwable) o;
                Intrinsics.checkNotNullExpressionValue(th, "it");
                CatalogLoader.this.setCids(LibraryHelper.toError(th, CatalogLoader.this.context));
            }
        });
        Intrinsics.checkNotNullExpressionValue(result, "CatalogService.getPublic…or(context)\n            }");
        return result;
    }

    public final void setCids(ViewState<List<String>> viewState) {
        Intrinsics.checkNotNullParameter(viewState, "<set-?>");
        this.cids = viewState;
    }

    public final void setPublications(ViewState<List<Publication>> viewState) {
        Intrinsics.checkNotNullParameter(viewState, "<set-?>");
        this.publications = viewState;
    }
}

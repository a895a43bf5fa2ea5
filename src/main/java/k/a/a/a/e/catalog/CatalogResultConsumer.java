/*
 * Turns a cid list into publications. An empty list is reported at once as a Success holding an
 * empty list, and no catalog query is made. Otherwise the repository is queried with a filter
 * limited to this service and these cids. PublicationFilter then trims the answer and reports it
 * through the callback.
 */
package k.a.a.a.e.catalog;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import app.features.NewsApi;
import app.core.dialogs.ViewState;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class CatalogResultConsumer<T> implements io.reactivex.functions.Consumer {
    public final Function1 callback;
    public final CatalogLoader loader;
    public final Service service;

    public CatalogResultConsumer(CatalogLoader catalogLoader, Function1 callback, Service service2) {
        this.loader = catalogLoader;
        this.callback = callback;
        this.service = service2;
    }

    @Override
    public void accept(Object obj) {
        List<String> list = (List) obj;
        if (list.isEmpty()) {
            this.loader.setPublications(new ViewState.Success(EmptyList.INSTANCE, false));
            this.callback.invoke(this.loader.publications);
            return;
        }
        // Loading is stored but not passed to the callback; the callback is called only when the
        // repository answers.
        this.loader.setPublications(new ViewState.Loading(null, false));
        NewspaperFilter createAllFilter = NewsApi.createAllFilter();
        createAllFilter.setService(this.service);
        createAllFilter.setCids(list);
        this.loader.catalogRepository.load(createAllFilter, new PublicationFilter(this, list));
    }
}

package app.news.client.core.data.rpc;

import java.util.List;

import app.catalog.sync.Publication;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Turns the catalog's publication list into a stream of its publications, in list order.
 */
public final class CatalogListMapper implements Function<List<Publication>, ObservableSource<Publication>> {
    public static final CatalogListMapper INSTANCE = new CatalogListMapper();

    @Override
    public ObservableSource<Publication> apply(List<Publication> publications) {
        return Observable.fromIterable(publications);
    }
}

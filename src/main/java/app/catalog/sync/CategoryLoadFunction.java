/*
 * Builds the category stage of a catalog update from the loaded item list. When the app
 * configuration enables the custom catalog, it loads the custom catalog XML on the I/O scheduler
 * and imports it into fresh category and publication maps on the computation scheduler. Otherwise
 * it yields an empty category list. Either way, the result is mapped through a ResultPublisher
 * that holds the updater and the original items.
 */
package app.catalog.sync;

import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class CategoryLoadFunction implements Function {
    public final CatalogUpdater service;

    public CategoryLoadFunction(CatalogUpdater service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object o) {
        Single result;
        CatalogUpdater catalogUpdater = this.service;
        List items = (List) o;
        // The configuration is read on every apply, so a change takes effect on the next update
        // without rebuilding this function.
        if (ServiceLocator.getInstance().getAppConfiguration().customCatalog.enabled) {
            final CustomCatalogXmlLoader loader = new CustomCatalogXmlLoader(catalogUpdater);
            final List categories = new LinkedList<>();
            final HashMap categoryMap = new HashMap<>();
            final HashMap categoryOrder = new HashMap<>();
            final HashMap publicationMap = new HashMap<>();
            // A new root and new collections are made per call, so two updates never share import
            // state.
            Category parent = new Category("custom_category_parent", "custom_category_parent");

            result = Single.fromCallable(new CustomCatalogLoadCallable(loader))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new CatalogImporter(loader, categoryMap, parent, categoryOrder, publicationMap, categories));
        } else {
            result = Single.just(Collections.emptyList());
        }
        // This mapping runs in both branches, so the items are published even with no custom
        // categories.
        return result.map(new ResultPublisher(catalogUpdater, items));
    }
}

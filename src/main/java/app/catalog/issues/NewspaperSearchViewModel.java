/*
 * Holds the state of a newspaper search. Typed text enters queryProcessor, is debounced and
 * delivered on the main thread to SearchQueryConsumer, which either calls search or goes back to
 * Idle. search queries the provider with a cloned filter and publishes Loading, then Success or
 * Failure, through searchResult. The show flags choose which facet lists come with each result.
 * clear disposes both subscriptions, and after it nothing pushed to queryProcessor is handled.
 */
package app.catalog.issues;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.publications.model.SearchResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.dialogs.ViewState;
import app.core.catalog.CatalogRegion;
import app.catalog.sync.CountryItem;
import app.core.dialogs.Newspaper;
import app.core.catalog.provider.NewspaperProvider;
import app.di.ServiceLocator;
import app.features.NewsApi;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.processors.PublishProcessor;
import kotlin.Lazy;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class NewspaperSearchViewModel {
    /**
     * Observed screen state. It starts Idle and is never set to null, which search relies on when
     * it reads the current value.
     */
    public final androidx.lifecycle.MutableLiveData<ViewState<SearchResult>> searchResult;
    /**
     * Lazy holder of the NewspaperProvider, resolved through CatalogHolderProvider on the first
     * getProvider call.
     */
    public final Lazy provider;
    /**
     * Callers push raw query text here; a value reaches SearchQueryConsumer only after 300 ms pass
     * with no newer value.
     */
    public final PublishProcessor<String> queryProcessor;
    public final boolean showRegions;
    public final boolean showCountries;
    public final boolean showCategories;
    public final boolean showLanguages;
    /**
     * When true, emptying the query keeps the filter and drops only its query; when false, the
     * whole filter is reset.
     */
    public final boolean keepFilterOnClear;
    public final FeaturedRepository featuredRepository;
    /**
     * Subscription of the debounced query stream; null after clear.
     */
    public Disposable queryDisposable;
    /**
     * Holds only the latest search; disposeSearch cancels it before a new one starts.
     */
    public Disposable searchDisposable;
    /**
     * Current filter. search replaces it with a modified clone instead of editing it in place.
     */
    public NewspaperFilter filter;

    /**
     * Each bit of defaultsMask replaces one argument with its default: bit 1 sets showRegions
     * false, bits 2, 4 and 8 set countries, categories and languages true, and bit 16 sets
     * keepFilterOnClear false. With mask 3 and every flag false, regions is false, countries true,
     * and categories and languages stay false.
     */
    public NewspaperSearchViewModel(boolean showRegions, boolean showCountries, boolean showCategories, boolean showLanguages, boolean keepFilterOnClear, int defaultsMask) {
        boolean regions = (defaultsMask & 1) != 0 ? false : showRegions;
        showCountries = (defaultsMask & 2) != 0 ? true : showCountries;
        showCategories = (defaultsMask & 4) != 0 ? true : showCategories;
        showLanguages = (defaultsMask & 8) != 0 ? true : showLanguages;
        keepFilterOnClear = (defaultsMask & 16) != 0 ? false : keepFilterOnClear;
        this.showRegions = regions;
        this.showCountries = showCountries;
        this.showCategories = showCategories;
        this.showLanguages = showLanguages;
        this.keepFilterOnClear = keepFilterOnClear;
        PublishProcessor<String> processor = PublishProcessor.create();
        this.queryProcessor = processor;
        this.provider = kotlin.LazyKt.lazy(CatalogHolderProvider.INSTANCE);
        this.featuredRepository = new FeaturedRepository();
        this.filter = NewsApi.createAllFilter();
        androidx.lifecycle.MutableLiveData<ViewState<SearchResult>> liveData = new androidx.lifecycle.MutableLiveData<>();
        this.searchResult = liveData;
        // Starting Idle makes reset on a fresh model return false and keeps the checkNotNull in
        // search from failing.
        liveData.setValue(new ViewState.Idle<>());
        // Typed queries are debounced before they reach the search; the stream listens at once (a query typed
        // while a background subscription still waited, behind the app's other work, was dropped)
        this.queryDisposable = processor.hide().debounce(300L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SearchQueryConsumer(this));
    }

    /**
     * Static accessor used by the inner callbacks; the first call triggers the service-locator
     * lookup.
     */
    public static final NewspaperProvider getProvider(NewspaperSearchViewModel viewModel) {
        return (NewspaperProvider) viewModel.provider.getValue();
    }

    /**
     * Cancels the running search, if any, and clears the field; a call with nothing running does
     * nothing.
     */
    public final void disposeSearch() {
        Disposable disposable = this.searchDisposable;
        if (disposable != null) {
            if (disposable != null) {
                disposable.dispose();
            }
            this.searchDisposable = null;
        }
    }

    /**
     * Stops the query stream and any running search; nothing in the class subscribes the query
     * stream again.
     */
    public final void clear() {
        Disposable disposable = this.queryDisposable;
        if (disposable != null) {
            if (disposable != null) {
                disposable.dispose();
            }
            this.queryDisposable = null;
        }
        disposeSearch();
    }

    /**
     * Runs on the first service of the current filter, falling back to the default service; with
     * no service at all it returns and leaves the state unchanged.
     */
    public final void search(String query) {
        Service service;
        if (!this.filter.services.isEmpty()) {
            service = this.filter.services.get(0);
        } else {
            ServiceLocator serviceLocator = ServiceLocator.AppContext;
            service = serviceLocator.getServiceManager().getDefaultService();
        }
        if (service != null) {
            // The clone leaves the previous filter object untouched; the inner callbacks capture
            // this clone, not the field.
            NewspaperFilter filter = this.filter.clone();
            filter.query = query;
            filter.setService(service);
            this.filter = filter;
            // Disposing before publishing Loading stops the older search from delivering its
            // results after the new one has begun.
            disposeSearch();
            androidx.lifecycle.MutableLiveData<ViewState<SearchResult>> liveData = this.searchResult;
            ViewState<SearchResult> current = liveData.getValue();
            Intrinsics.checkNotNull(current);
            // Loading keeps the previous value and retained flag, so old results can stay visible
            // during the search; this object is also what both callbacks compare against.
            ViewState.Loading loading = current.copyLoading(current.getValue(), current.isRetained());
            this.searchResult.setValue(loading);
            this.searchDisposable = getProvider(this).search(filter).map(new Function() {
                @Override
                public Object apply(Object value) {
                    List newspapers = (List) value;
                    NewspaperSearchViewModel viewModel = NewspaperSearchViewModel.this;
                    // A disabled facet gets an empty list instead of a provider call.
                    List countries = viewModel.showCountries ? getProvider(viewModel).getCountries(filter) : EmptyList.INSTANCE;
                    List categories = viewModel.showCategories ? getProvider(viewModel).getCategories(filter) : EmptyList.INSTANCE;
                    List languages = viewModel.showLanguages ? getProvider(viewModel).getLanguages(filter) : EmptyList.INSTANCE;
                    RegionsInfo info;
                    // Region info is built only when regions are shown and a country is chosen;
                    // otherwise info is null.
                    if (viewModel.showRegions) {
                        NewspaperFilter regionFilter = filter;
                        if (regionFilter.country != null) {
                            ServiceLocator serviceLocator = ServiceLocator.AppContext;
                            List<CatalogRegion> regions = serviceLocator.getCatalogProvider().getRegions(regionFilter, true, false);
                            // A single region is selected right away and its subregions are offered instead
                            if (regions.size() == 1 && regionFilter.region == null) {
                                // Cloned so that the auto-selected region never reaches filter,
                                // which still drives sorting and the result.
                                regionFilter = regionFilter.clone();
                                regionFilter.region = regions.get(0);
                                ServiceLocator serviceLocator2 = ServiceLocator.AppContext;
                                regions = serviceLocator2.getCatalogProvider().getRegions(regionFilter, true, false);
                            }
                            // One choice or none gives no region info. For a country with one
                            // region R that has three subregions, R is auto-selected, the second
                            // lookup returns three regions, and info lists them under R's name.
                            if (regions.size() > 1) {
                                CatalogRegion selected = regionFilter.region;
                                String title;
                                // The title falls back from the selected region's name to the
                                // country's name, then to the empty string.
                                if (selected == null || (title = selected.name) == null) {
                                    CountryItem country = regionFilter.country;
                                    if (country != null) {
                                        title = country.name;
                                    } else {
                                        title = null;
                                    }
                                }
                                if (title == null) {
                                    title = "";
                                }
                                ArrayList<Region> items = new ArrayList<>();
                                for (CatalogRegion region : regions) {
                                    // Each item gets its own filter clone with that region set, so
                                    // picking it applies the region; its key is "region." followed
                                    // by the region id.
                                    NewspaperFilter itemFilter = regionFilter.clone();
                                    itemFilter.region = region;
                                    itemFilter.setTitle(region.name);
                                    itemFilter.parentTitle = regionFilter.title;
                                    itemFilter.setKey(new StringBuilder("region.").append(region.id).toString());
                                    items.add(new Region(region.name, region.count, itemFilter));
                                }
                                info = new RegionsInfo(title, items);
                            } else {
                                info = null;
                            }
                        } else {
                            info = null;
                        }
                    } else {
                        info = null;
                    }
                    ServiceLocator serviceLocator = ServiceLocator.AppContext;
                    // allRegions follows the app configuration rather than showRegions, and is
                    // looked up on the filter without any auto-selected region.
                    List allRegions = serviceLocator.getAppConfiguration().catalog.regionsEnabled ? getProvider(viewModel).getRegions(filter, false, true) : EmptyList.INSTANCE;
                    ArrayList results = new ArrayList<>();
                    // Provider results are sorted first; hotspot matches are then appended
                    // unsorted after them.
                    results.addAll(NewsApi.sortNewspapers(newspapers, filter.sort, filter.sortParams));
                    if (filter.type == NewspaperFilter.Type.FeaturedByHotSpot) {
                        // Hotspot documents are matched against the query by title
                        Iterable featured;
                        // A null query adds no hotspot matches; an empty query would match every
                        // titled document, since contains with an empty needle is true.
                        if (filter.query == null) {
                            featured = EmptyList.INSTANCE;
                        } else {
                            // Static list shared by all repositories; when it is null, nothing is
                            // added.
                            Iterable documents = FeaturedRepository.featuredDocuments;
                            if (documents != null) {
                                ArrayList matching = new ArrayList<>();
                                for (Object item : documents) {
                                    String title = ((Document) item).getTitle();
                                    Boolean matches;
                                    if (title != null) {
                                        String searchQuery = filter.query;
                                        Intrinsics.checkNotNull(searchQuery);
                                        // Case-insensitive substring match: the query "times"
                                        // matches the title "The Times".
                                        matches = kotlin.text.StringsKt.contains(title, searchQuery, true);
                                    } else {
                                        matches = null;
                                    }
                                    if (Boolean.TRUE.equals(matches)) {
                                        matching.add(item);
                                    }
                                }
                                featured = matching;
                            } else {
                                featured = null;
                            }
                        }
                        if (featured != null) {
                            for (Iterator iterator = kotlin.collections.CollectionsKt.toList(featured).iterator(); iterator.hasNext();) {
                                Document document = (Document) iterator.next();
                                Newspaper newspaper = Newspaper.create(document);
                                results.add(newspaper);
                            }
                        }
                    }
                    ViewState.Success success = new ViewState.Success<>(results, false);
                    // The result carries the cloned filter, so the screen sees the exact query and
                    // service that were used.
                    return new SearchResult(filter, success, countries, categories, languages, info, allRegions);
                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object value) {
                    SearchResult result = (SearchResult) value;
                    // Results of a superseded search are dropped
                    if (Intrinsics.areEqual(searchResult.getValue(), loading)) {
                        // Applied only while searchResult still equals this search's Loading; a
                        // later Idle from reset or a cleared query, or a newer search's Loading,
                        // makes the result skip.
                        searchResult.setValue(new ViewState.Success<>(result, false));
                    }
                }
            }, new Consumer() {
                @Override
                public void accept(Object value) {
                    // Failures pass the same staleness check. The failure keeps the last value,
                    // with an empty text and true as the second flag, where the featured error
                    // handlers pass false.
                    if (Intrinsics.areEqual(searchResult.getValue(), loading)) {
                        androidx.lifecycle.MutableLiveData<ViewState<SearchResult>> liveData = searchResult;
                        Object state = liveData.getValue();
                        Intrinsics.checkNotNull(state);
                        liveData.setValue(((ViewState) state).copyFailure("", true, ((ViewState) state).getValue(), ((ViewState) state).isRetained()));
                    }
                }
            });
        }
    }

    /**
     * Always restores the all filter, but returns true only when the state had to go back to Idle;
     * a second call in a row returns false.
     */
    public final boolean reset() {
        this.filter = NewsApi.createAllFilter();
        if (!(this.searchResult.getValue() instanceof ViewState.Idle)) {
            this.searchResult.setValue(new ViewState.Idle<>());
            return true;
        }
        return false;
    }

    /**
     * Swaps the filter without searching; the next search clones it and takes its first service.
     */
    public final void setFilter(NewspaperFilter newspaperFilter) {
        this.filter = newspaperFilter;
    }
}

/*
 * Home-feed adapter that, on the first load, fetches the active service's favourite publications
 * and puts a header, a details label and a block of those newspapers in front of the feed items.
 * toObservable either emits the given list at once or returns an observable that runs
 * loadFlowBlocks. loadFlowBlocks asks the newspaper cache for a favourites list; on success it
 * adds an optional spacer, then the three leading items, and emits. A Failure state, or no active
 * service, goes to retryLoad, which waits one second on the main thread, clears the cache and
 * calls loadFlowBlocks again. The sorted publications are kept in blocks.
 */
package app.reader.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.catalog.issues.NewspaperCache;
import app.core.dialogs.ViewState;
import app.catalog.sync.CatalogUpdaterRegistry;
import app.catalog.sync.Publication;
import app.home.hub.NewspaperComparator;
import app.account.rpc.ImageUrlRepository;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.home.hub2.PublicationsHomeViewHolder;
import app.hub.model.DataModel;
import app.feed.DataProvider;
import app.seltanix.handlers.FlowBlockListener;
import app.article.card.ParallaxViewHolder;
import app.feed.item2.DataBlockItem;
import app.feed.item2.FeedItem2;
import app.feed.item2.FeedItem;
import app.feed.item2.LatestIssueItem;
import app.feed.item2.SpacerItem;
import app.opinion.ui.PreviewSizer;
import app.collections.ui.DefaultArticleListAdapter;
import app.reading.webbridge.ArticleHtmlController;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Action;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableJust;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ArticleFeed extends DefaultArticleListAdapter {

    /**
     * Requires ServiceLocator.AppContext to be set, because both labels are read from its
     * context's string resources here; the Intrinsics checks throw if the locator or either string
     * is null.
     */
    public ArticleFeed(DataProvider provider, FlowBlockListener listener, pdf.scope.ArticleScope scopeProvider, PreviewSizer previewSizer, ArticleHtmlController.ViewMode viewMode, boolean enableBackgroundColor, Runnable onDownloadCompleteListener) {
        super(provider, listener, scopeProvider, previewSizer, viewMode, enableBackgroundColor, onDownloadCompleteListener);
        ServiceLocator serviceLocator = ServiceLocator.AppContext;
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        String forYou = serviceLocator.context.getString(R.string.for_you);
        Intrinsics.checkNotNullExpressionValue(forYou, "ServiceLocator.getInstan…tString(R.string.for_you)");
        forYouTitle = forYou;
        ServiceLocator serviceLocator1 = ServiceLocator.AppContext;
        Intrinsics.checkNotNullExpressionValue(serviceLocator1, "ServiceLocator.getInstance()");
        String details = serviceLocator1.context.getString(
                R.string.newspaper_details_label);
        Intrinsics.checkNotNullExpressionValue(details, "ServiceLocator.getInstan….newspaper_details_label)");
        detailsTitle = details;
        // Starts empty until addHeaderAndNewspapers stores a sorted list.
        blocks = EmptyList.INSTANCE;
        // Replaces the inherited holder factory so that view types 15, 16 and 17 get home-specific
        // holders; the listener is passed on for the empty-state button.
        viewHolderFactory = new HomeViewHolderFactory(listener);
    }

    /**
     * Each adapter owns its own cache, and retryLoad clears it before every reload.
     */
    public final NewspaperCache newspaperRepository = new NewspaperCache();
    public final String forYouTitle;
    public final String detailsTitle;
    /**
     * Last sorted publications, overwritten on each successful load.
     */
    public List<? extends Publication> blocks;

    /**
     * Inserts into flowBlocks in place, so the list must be mutable; the same list is returned.
     * Afterwards the header sits at index 0, the details label at 1 and the newspapers block at 2,
     * and every earlier item is shifted by three.
     */
    public final List<FeedItem> addHeaderAndNewspapers(List<FeedItem> flowBlocks, List<? extends Publication> publications, Service service) {
        CatalogUpdaterRegistry.getUpdater(service);

        // blockingGet waits on the calling thread until the thumbnail URL single emits, and throws
        // if it fails.
        String thumbnailUrl = ImageUrlRepository.fetchThumbnailUrls(service).blockingGet();

        // Sorts by NewspaperComparator(1) first and breaks ties with NewspaperComparator(0);
        // sortedWith returns a new list and leaves publications as passed.
        blocks = kotlin.collections.CollectionsKt.sortedWith(publications, kotlin.comparisons.ComparisonsKt.then(new NewspaperComparator(1), new NewspaperComparator(0)));

        // Both leading items receive the same flag, which is true when no publication came back.
        flowBlocks.add(0, new LatestIssueItem(FeedItem2.FeedType.HEADER, forYouTitle, "0", new Date(), this.blocks.isEmpty()));
        flowBlocks.add(1, new LatestIssueItem(FeedItem2.FeedType.NEWSPAPER, detailsTitle, "0", new Date(), this.blocks.isEmpty()));

        Iterable<? extends Publication> sortedBlocks = blocks;
        // Capacity is the collection's size, or 10 if the iterable is not a Collection.
        List<HubItem.Newspaper> newspapers = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sortedBlocks, 10));
        for (Publication publication : sortedBlocks) {
            newspapers.add(new HubItem.Newspaper(publication, true, false, false, true));
        }

        // The newspapers in the block keep the sorted order.
        DataModel data = new DataModel(
                false,
                thumbnailUrl,
                NewsApi.createAllFilter(),
                EmptyList.INSTANCE,
                newspapers,
                null);
        flowBlocks.add(2, new DataBlockItem(data));
        return flowBlocks;
    }

    /**
     * Inserts the spacer only when the stored preference is true and the list has more than four
     * items; with four or fewer items nothing changes.
     */
    public final List<FeedItem> addBannerIfNeeded(List<FeedItem> flowBlocks) {
        ServiceLocator serviceLocator = ServiceLocator.AppContext;
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        if (serviceLocator.getUserSettings().preferences.getBoolean("is_showing_banners_on_homescreen", false) && flowBlocks.size() > 4) {
            flowBlocks.add(4, new SpacerItem());
        }
        return flowBlocks;
    }

    /**
     * Only when the adapter's items are empty, or hold just the footer, does subscribing start
     * loadFlowBlocks; otherwise flowBlocks is emitted unchanged.
     */
    @Override
    public Observable<List<FeedItem>> toObservable(List<FeedItem> flowBlocks) {
        Intrinsics.checkNotNullParameter(flowBlocks, "flowBlocks");
        if ((items.size() == 0) || ((items.size() == 1) && isFooterShown())) {
            // Nothing loads until subscribe, and each subscription runs its own load with its own
            // emitter.
            return new ObservableCreate<>(new ObservableOnSubscribe<List<FeedItem>>() {
                @Override
                public final void subscribe(ObservableEmitter<List<FeedItem>> emitter) {
                    Intrinsics.checkNotNullParameter(emitter, "it");
                    loadFlowBlocks(flowBlocks, emitter);

                }
            });
        } else {
            ObservableJust<List<FeedItem>> just = new ObservableJust<>(flowBlocks);
            Intrinsics.checkNotNullExpressionValue(just, "Observable.just(flowBlocks)");
            return just;
        }
    }

    /**
     * After a success, flowBlocks is emitted with onNext and onComplete is never called, so the
     * observable stays open; a missing active service or a Failure state leads to retryLoad.
     */
    public final void loadFlowBlocks(List<FeedItem> flowBlocks, ObservableEmitter<List<FeedItem>> emitter){
        ServiceLocator serviceLocator = ServiceLocator.AppContext;
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        Service service = serviceLocator.getServiceManager().getActiveService();
        if(service != null){
            // Favourites of the active service, sorted by date.
            NewspaperFilter filter =buildFavoritesFilter(service);
            // Handles a state delivered later through the callback the same way as an immediate
            // result below; states other than Success and Failure are ignored.
            class ResultCallback extends Lambda<Unit> implements Function1<ViewState<List<? extends Publication>>, Unit>{

                ResultCallback() {
                    super(1);
                }

                @Override
                public Unit invoke(ViewState<List<? extends Publication>> viewState) {
                    ViewState<List<? extends Publication>> it = viewState;
                    Intrinsics.checkNotNullParameter(it, "it");
                    if(it instanceof ViewState.Success){
                        // The spacer goes first, then the header items. The spacer is inserted at
                        // index 4 before three items are added in front, so with six feed items it
                        // ends at index 7 of the final list.
                        addBannerIfNeeded(flowBlocks);
                        addHeaderAndNewspapers(flowBlocks,((ViewState.Success<List<? extends Publication>>)it).getValue(), service);
                        emitter.onNext(flowBlocks);
                        return Unit.INSTANCE;
                    } else if(it instanceof ViewState.Failure){
                        retryLoad(flowBlocks, emitter);
                    }
                    return Unit.INSTANCE;
                }
            }
            // The returned state is handled here as well as through the callback; a null result is
            // skipped.
            ViewState<List<Publication>> result = newspaperRepository.loadNewspapers(filter, true, (Function1) new ResultCallback());
            if(result != null){
                if(result instanceof ViewState.Success){
                    addBannerIfNeeded(flowBlocks);
                    addHeaderAndNewspapers(flowBlocks,((ViewState.Success<List<Publication>>)result).getValue(), service);
                    emitter.onNext(flowBlocks);

                } else if(result instanceof ViewState.Failure){
                    retryLoad(flowBlocks, emitter);
                }
            }
        } else {
            // With no active service, the load is retried after the delay instead of failing the
            // stream.
            retryLoad(flowBlocks, emitter);
        }
    }

    /**
     * Waits one second on a timer without blocking the calling thread, then clears the cache and
     * loads again. Nothing further runs once the subscriber has disposed.
     */
    public final void retryLoad(List<FeedItem> flowBlocks, ObservableEmitter<List<FeedItem>> emitter) {
        // Ends the retry chain once the subscriber has gone, so no timer is scheduled.
        if (emitter.isDisposed()) {
            return;
        }
        // setDisposable disposes any previous disposable on the emitter and ties this timer to it,
        // so disposing the subscription cancels a pending retry; the reload then runs on the
        // Android main thread.
        emitter.setDisposable(Completable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() {
                newspaperRepository.clear();
                loadFlowBlocks(flowBlocks, emitter);
            }
        }));
    }

    /**
     * Assumes every holder is a ParallaxViewHolder; the cast throws otherwise.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ParallaxViewHolder holder = (ParallaxViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewRecycled(holder);
        if (holder instanceof PublicationsHomeViewHolder) {
            PublicationsHomeViewHolder publicationsHolder = (PublicationsHomeViewHolder) holder;
            // Clears the item view's subscriptions and stores the inner list's recycler state on
            // the holder before the view is reused.
            publicationsHolder.getItemView().getSubscription().clear();
            publicationsHolder.setSavedState(publicationsHolder.getItemView().getRecyclerState());

        }
    }

    /**
     * Builds a favourites filter for the service, sorted by date and titled with the details
     * label; the service id is also copied into serviceId.
     */
    public final NewspaperFilter buildFavoritesFilter(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
        filter.setSort(NewspaperFilter.SortType.Date);
        filter.setService(service);
        filter.setTitle(detailsTitle);
        filter.serviceId = service.id;
        return filter;
    }

}

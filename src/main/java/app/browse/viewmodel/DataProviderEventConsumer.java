/*
 * Handles each data provider event by installing the event's presenter on the browse view model
 * and wiring the view model to it. It classifies the presenter into a feed type and derives the
 * offline flag. It then subscribes child consumers for cover bitmaps, article changes, and item
 * details with their errors, each holding this consumer to reach the view model. Every
 * subscription is added to the view model's disposables, so disposing that container detaches them
 * all.
 */
package app.browse.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import article.feed.IssueRadioPresenter;
import article.feed.RadioPresenter;
import app.feed.TopNewsFeed;
import app.feed.model2.FeedType;
import app.reader.model.RequestHolder;

import androidx.lifecycle.MutableLiveData;

public final class DataProviderEventConsumer implements io.reactivex.functions.Consumer {
    public final BrowseViewModel viewModel;

    public DataProviderEventConsumer(BrowseViewModel browseViewModel) {
        this.viewModel = browseViewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object o) {
        RequestHolder requestHolder = (RequestHolder) o;
        BrowseViewModel browseViewModel = this.viewModel;
        Intrinsics.checkNotNullExpressionValue(requestHolder, "dataProviderEvent");
        browseViewModel.presenter = requestHolder.request;
        MutableLiveData<FeedType> feedType = browseViewModel.feedType;
        RadioPresenter dataProvider = browseViewModel.presenter;
        // Issue presenters map to ISSUE and top news feeds to HOME_FEED; anything else, including
        // a null presenter (instanceof is false for null), maps to SINGLE_ARTICLE.
        feedType.setValue(dataProvider instanceof IssueRadioPresenter ? FeedType.ISSUE : (Object) dataProvider instanceof TopNewsFeed ? FeedType.HOME_FEED : FeedType.SINGLE_ARTICLE);
        MutableLiveData<Boolean> offline = browseViewModel.offline;
        RadioPresenter offlineProvider = browseViewModel.presenter;
        // Offline is the inverse of radio being enabled; with no presenter the LiveData is set to
        // null rather than false.
        offline.setValue(offlineProvider != null ? Boolean.valueOf(!offlineProvider.isRadioEnabled()) : null);
        // Each block below re-reads the presenter and skips when it is null, so an event with no
        // request only sets the feed type and offline.
        RadioPresenter bitmapProvider = this.viewModel.presenter;
        if (bitmapProvider != null) {
            BitmapConsumer bitmapConsumer = new BitmapConsumer<>(this);
            // No error consumer is supplied for bitmaps, so errors on this stream go to RxJava's
            // default missing-error handling.
            io.reactivex.disposables.Disposable disposable = bitmapProvider.bitmapSubject.subscribe(bitmapConsumer, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
            this.viewModel.disposables.add(disposable);
        }
        RadioPresenter actionsProvider = this.viewModel.presenter;
        if (actionsProvider != null) {
            io.reactivex.disposables.Disposable disposable = actionsProvider.subscribeActions(new ArticleChangeConsumer<>(actionsProvider, this));
            this.viewModel.disposables.add(disposable);
        }
        RadioPresenter itemProvider = this.viewModel.presenter;
        if (itemProvider != null) {
            ArticleModelConsumer articleModelConsumer = new ArticleModelConsumer<>(this);
            // Errors on the item stream go to ErrorConsumer, which raises the view model's
            // selected flag.
            ErrorConsumer errorConsumer = new ErrorConsumer<>(this);
            // Items are observed on the main thread; this subscription is added to
            // disposables.
            io.reactivex.disposables.Disposable disposable = itemProvider.radioItemSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(articleModelConsumer, errorConsumer, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
            this.viewModel.disposables.add(disposable);
        }
    }
}

package app.browse.viewmodel;

import a1.u.c.i;

import article.feed.IssueRadioPresenter;
import article.feed.RadioPresenter;
import app.feed.TopNewsFeed;
import app.feed.model2.FeedType;
import app.reader.model.RequestHolder;

import k1.p.p;

public final class DataProviderEventConsumer<T> implements n1.b.d0.e {
    public final BrowseViewModel viewModel;

    public DataProviderEventConsumer(BrowseViewModel browseViewModel) {
        this.viewModel = browseViewModel;
    }

    @Override // n1.b.d0.e
    public void accept(Object o) {
        RequestHolder requestHolder = (RequestHolder) o;
        BrowseViewModel browseViewModel = this.viewModel;
        i.d(requestHolder, "dataProviderEvent");
        browseViewModel.dataProvider = requestHolder.request;
        p<FeedType> feedType = browseViewModel.feedType;
        RadioPresenter dataProvider = browseViewModel.dataProvider;
        // Issue presenters win over the home feed; anything else, null included, counts as a
        // single article.
        feedType.m(dataProvider instanceof IssueRadioPresenter ? FeedType.ISSUE : (Object) dataProvider instanceof TopNewsFeed ? FeedType.HOME_FEED : FeedType.SINGLE_ARTICLE);
        p<Boolean> offline = browseViewModel.offline;
        RadioPresenter offlineProvider = browseViewModel.dataProvider;
        // Offline is the inverse of isRadioEnabled, and null when there is no provider.
        offline.m(offlineProvider != null ? Boolean.valueOf(!offlineProvider.isRadioEnabled()) : null);
        RadioPresenter bitmapProvider = this.viewModel.dataProvider;
        if (bitmapProvider != null) {
            BitmapConsumer bitmapConsumer = new BitmapConsumer<>(this);
            // Bitmap and action subscriptions go into disposables so they end with the view model.
            n1.b.c0.b disposable = bitmapProvider.bitmapSubject.n(bitmapConsumer, n1.b.e0.b.a.e, n1.b.e0.b.a.c, n1.b.e0.b.a.d);
            this.viewModel.disposables.c(disposable);
        }
        RadioPresenter actionsProvider = this.viewModel.dataProvider;
        if (actionsProvider != null) {
            n1.b.c0.b disposable = actionsProvider.subscribeActions(new ArticleChangeConsumer<>(actionsProvider, this));
            this.viewModel.disposables.c(disposable);
        }
        RadioPresenter itemProvider = this.viewModel.dataProvider;
        if (itemProvider != null) {
            ArticleModelConsumer articleModelConsumer = new ArticleModelConsumer<>(this);
            ErrorConsumer errorConsumer = new ErrorConsumer<>(this);
            // Items are observed on the main thread; this subscription is not added to
            // disposables.
            itemProvider.radioItemSubject.m(n1.b.b0.a.a.a()).n(articleModelConsumer, errorConsumer, n1.b.e0.b.a.c, n1.b.e0.b.a.d);
        }
    }
}

/*
 * Keeps an ordered list of readable feed articles and a cursor into it for spoken playback. The
 * constructor converts the items the provider already holds and drops articles without text. It
 * then places the cursor on the article whose id matches targetId, or on 0, and emits a
 * LoadedEvent. playCurrent, next and previous move the shared selectedIndex over articles and
 * publish an ArticleSlot. Once the cursor is within two places of either end, next and previous
 * also fetch more items, appending or prepending them so the cursor keeps its article.
 */
package article.feed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.ArticleAppender;
import app.feed.ArticleListProvider;
import app.feed.DataProvider;
import app.feed.ListPrepender;
import app.issue.parse.Article;
import app.reader.model.ArticleSlot;
import app.news.reader.main.radio.model.LoadedEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class ArticleFeed extends RadioPresenter {
    /**
     * Filled by the constructor's load and grown by next and previous; selectedIndex is a position
     * in this list.
     */
    public final List<app.feed.model2.Article> articles = new ArrayList();
    public final DataProvider provider;
    /**
     * Cursor into articles; previous shifts it by the number of prepended items so it stays on the
     * same article.
     */
    public int selectedIndex;
    public final String targetId;

    @Override // article.feed.RadioPresenter
    public boolean canOpenArticle(int section, String id) {
        return false;
    }

    @Override // article.feed.RadioPresenter
    public void nextSection() {
    }

    @Override // article.feed.RadioPresenter
    public void previousSection() {
    }

    @Override // article.feed.RadioPresenter
    public void saveState() {
    }

    @Override // article.feed.RadioPresenter
    public int getSectionIndex() {
        return 0;
    }

    @Override // article.feed.RadioPresenter
    public List getSectionArticles(int index) {
        return null;
    }

    @Override // article.feed.RadioPresenter
    public List getSections() {
        return null;
    }

    @Override // article.feed.RadioPresenter
    public int getTotalCount() {
        return 0;
    }

    @Override // article.feed.RadioPresenter
    public boolean isRadioEnabled() {
        return true;
    }

    @Override // article.feed.RadioPresenter
    public void jumpToSection(int section) {
    }

    @Override // article.feed.RadioPresenter
    public List getOpenedArticles() {
        return null;
    }

    public ArticleFeed(String targetId, DataProvider provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        this.targetId = targetId;
        this.provider = provider;
        // Runs with the filtered list: finds the position of targetId, stores the list and
        // notifies subscribers of radioItemSubject.
        Consumer onSuccess = new Consumer() {
            @Override
            public void accept(Object o) {
                List list = (List) o;
                Intrinsics.checkNotNullParameter(list, "radioArticles");
                Iterator iterator = list.iterator();
                // If no article matches, the cursor falls back to the first article, index 0.
                int fallbackIndex = 0;
                int foundIndex = 0;
                // look for the article with the requested id
                while (true) {
                    if (!iterator.hasNext()) {
                        foundIndex = -1;
                        break;
                    }
                    Article article = ((app.feed.model2.Article) iterator.next()).sourceArticle;
                    // An article with a null source compares as a null id, so it matches only when
                    // targetId is null too. Example: a target in the third entry breaks here with
                    // foundIndex 2.
                    if (Intrinsics.areEqual(article != null ? article.getId() : null, ArticleFeed.this.targetId)) {
                        break;
                    }
                    foundIndex++;
                }
                ArticleFeed feed = ArticleFeed.this;
                feed.selectedIndex = foundIndex != -1 ? foundIndex : fallbackIndex;
                feed.articles.addAll(list);
                // The check runs after addAll, so it reports an error when the filtered load held
                // no articles at all.
                if (ArticleFeed.this.articles.isEmpty()) {
                    ArticleFeed.this.radioItemSubject.onError(new RuntimeException("Empty provider!"));
                }
                LoadedEvent event = new LoadedEvent();
                ArticleFeed.this.radioItemSubject.onNext(event);
            }
        };
        CompositeDisposable compositeDisposable = disposables;
        Callable loader = new Callable() {
            @Override
            public Object call() {
                ArticleFeed feed = ArticleFeed.this;
                // Uses only the items the provider already holds; no new load is requested here.
                List<FeedItem> loadedData = feed.provider.items;
                Intrinsics.checkNotNullExpressionValue(loadedData, "provider.loadedData");
                return ArticleFeed.toRadioArticles(feed, loadedData);
            }
        };
        // With no scheduler set, subscribing runs the loader, the text filter and onSuccess at
        // once on the calling thread, before the constructor returns; the subscription is kept in
        // disposables.
        compositeDisposable.add(io.reactivex.Single.fromCallable(loader).map(ArticleTextFilter.INSTANCE).subscribe(onSuccess, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }

    /**
     * Keeps only the ArticleItem entries of list, in order, and wraps each one's article in a feed
     * article. Other item types are dropped, an item with a null article fails with an exception,
     * and the feed argument is only null-checked.
     */
    public static final List toRadioArticles(ArticleFeed feed, List list) {
        Objects.requireNonNull(feed);
        List articleItems = kotlin.collections.CollectionsKt.filterIsInstance(list, ArticleItem.class);
        int capacity = articleItems.size();
        ArrayList radioArticles = new ArrayList<>(capacity);
        for (ArticleItem item : (ArrayList<ArticleItem>) articleItems) {
            Article article = item.article;
            Intrinsics.checkNotNullExpressionValue(article, "flowObject.article");
            radioArticles.add(new app.feed.model2.Article(article));
        }
        return kotlin.collections.CollectionsKt.toList(radioArticles);
    }

    @Override // article.feed.RadioPresenter
    public int getArticleIndex() {
        return this.selectedIndex;
    }

    @Override // article.feed.RadioPresenter
    public void playCurrent() {
        // Requires a loaded, non-empty list, since get throws when selectedIndex is out of range;
        // the slot is published with 0, while next uses 1 and previous uses 2.
        publishAction(new ArticleSlot(this.articles.get(this.selectedIndex), 0));
    }

    @Override // article.feed.RadioPresenter
    public void next() {
        // Does nothing when the cursor is on the last article.
        if (this.selectedIndex < this.articles.size() - 1) {
            this.selectedIndex++;
            publishAction(new ArticleSlot(this.articles.get(this.selectedIndex), 1));
            // Example: with 10 articles, moving from 7 to 8 meets 8 >= 8 and starts a load; each
            // further next within the last two places starts another load.
            if (this.selectedIndex >= this.articles.size() - 2) {
                // Asks the provider for a new batch, converts its ArticleItems to feed articles
                // and appends them after the current list.
                disposables.add(this.provider.loadItems().map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        List list = (List) o;
                        Intrinsics.checkNotNullParameter(list, "flowObjects");
                        return ArticleFeed.toRadioArticles(ArticleFeed.this, list);
                    }
                }).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        List list = (List) o;
                        List<app.feed.model2.Article> loaded = ArticleFeed.this.articles;
                        Intrinsics.checkNotNullExpressionValue(list, "radioArticles");
                        loaded.addAll(list);
                    }
                }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
            }
        }
    }

    @Override // article.feed.RadioPresenter
    public void skipForward() {
        next();
    }

    @Override // article.feed.RadioPresenter
    public void previous() {
        // Does nothing when the cursor is on the first article.
        if (this.selectedIndex != 0) {
            this.selectedIndex--;
            app.feed.model2.Article article = this.articles.get(this.selectedIndex);
            publishAction(new ArticleSlot(article, 2));
            // Example: stepping from 3 to 2 starts a load, and steps to 1 and 0 start further
            // loads.
            if (this.selectedIndex <= 2) {
                DataProvider dataProvider = this.provider;
                // Only an ArticleListProvider supplies earlier items; with any other provider the
                // list is left unchanged.
                if (dataProvider instanceof ArticleListProvider) {
                    // The batch passes through the provider's ListPrepender and then
                    // ArticleAppender steps before its ArticleItems are converted to feed
                    // articles.
                    disposables.add(((ArticleListProvider) dataProvider).loadArticles().map(new ListPrepender((ArticleListProvider) dataProvider)).map(new ArticleAppender((ArticleListProvider) dataProvider, false)).map(new Function() {
                        @Override
                        public Object apply(Object o) {
                            List list = (List) o;
                            Intrinsics.checkNotNullParameter(list, "flowObjects");
                            return ArticleFeed.toRadioArticles(ArticleFeed.this, list);
                        }
                    }).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            List list = (List) o;
                            List<app.feed.model2.Article> loaded = ArticleFeed.this.articles;
                            Intrinsics.checkNotNullExpressionValue(list, "radioArticles");
                            loaded.addAll(0, list);
                            // keep pointing at the same article after prepending
                            ArticleFeed feed = ArticleFeed.this;
                            int index = feed.selectedIndex;
                            // Example: cursor 2 with 5 prepended articles becomes cursor 7, still
                            // on the same article.
                            feed.selectedIndex = list.size() + index;
                        }
                    }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
                }
            }
        }
    }

    @Override // article.feed.RadioPresenter
    public String getLanguage() {
        // Fixed language tag, the same whatever articles are loaded.
        return "en";
    }
}

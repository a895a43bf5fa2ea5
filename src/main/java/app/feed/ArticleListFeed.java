/*
 * Builds a feed of section headings and article items from an ArticleRepository. When language is
 * set, article ids are fetched from the news service in batches of 40, with retries, and the
 * zipped responses are parsed by ArticleParser. Otherwise FeedFetchTask returns the repository's
 * own article list. Either list is then turned into items, with a TextItem heading each time the
 * page name changes and each article at most once per run of the same section. loaded becomes true
 * after the first successful load and is what hasMore reports; resetToken clears it.
 */
package app.feed;

import android.text.TextUtils;

import app.di.ServiceLocator;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.item2.TextItem;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.issue.parse.ArticleRepository;
import app.issue.parse.Page2;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.net.RetryPolicy;

import io.reactivex.functions.Function;

public class ArticleListFeed extends DataProvider {

    public final ArticleRepository source;
    public boolean loaded;

    public ArticleListFeed(Service service, ArticleRepository source) {
        super(service);
        this.source = source;
    }


    @androidx.annotation.NonNull
    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        io.reactivex.Single load;
        if (language != null) {

            // Articles are requested in batches of 40 ids.
            ArrayList articleRequests = new ArrayList<>();
            // n steps by 40 up to the article count, so 95 articles give n = 0, 40 and 80, which
            // makes three requests; the HashSet drops any id repeated within a batch.
            for (int n = 0; n < source.getArticles().size(); n += 40) {
                HashSet<String> ids = new HashSet<>();
                ids.addAll(source.getArticleIds(n));
                // The service is looked up for each batch by the repository item's service name,
                // and the language value is sent as a request parameter.
                Service service = ServiceLocator.getInstance().getServiceManager().getService(source.getItem().getServiceName());
                HashMap<String, String> params = new HashMap<>();
                params.put("language", language);

                // Each batch request is resubscribed through RetryPolicy(3, 2000) via retryWhen
                // before it joins the zip.
                articleRequests.add(
                                NewsApi.fetchArticles(service, ids, "text", params)
                                                .retryWhen(new RetryPolicy(3, 2000)));
            }
            // Single.zip waits for every batch and hands their responses to ArticleParser as one
            // array, so a batch that still fails after its retries fails the whole load; in RxJava
            // 2, an empty batch list makes the zip signal NoSuchElementException.
            load = io.reactivex.Single.zip(articleRequests, new ArticleParser(this));
        } else {
            // Without a language, nothing is fetched: the repository's stored articles are read
            // when the Single is subscribed.
            load = io.reactivex.Single.fromCallable(new FeedFetchTask(this));
        }
        return load
                        .flatMapObservable(new Function() {
                            @Override
                            public Object apply(Object o) throws Exception {
                                List<Article> articles = (List<Article>) o;
                                // loaded is set before the items are built, as soon as any article
                                // list arrives.
                                loaded = true;
                                List<FeedItem> items = new LinkedList<>();
                                String lastSection = null;
                                Set<String> ids = new HashSet<>();
                                for (Article article : articles) {
                                    Page2 page = source.findPage(article.pageNumber);
                                    // TextUtils.equals treats two nulls as equal; because
                                    // lastSection starts as null, the first article opens a
                                    // heading only when its page name is non-null.
                                    if (!TextUtils.equals(lastSection, page.name)) {
                                        lastSection = page.name;
                                        items.add(new TextItem(page.title));
                                        // The id set is cleared for each new section, so an
                                        // article is deduplicated only within one section run; for
                                        // A on page p1, A on p1, then A on p2, the result is
                                        // heading, A, heading, A.
                                        ids.clear();
                                    }
                                    String articleId = article.getArticleId();
                                    if (!ids.contains(articleId)) {
                                        items.add(new ArticleItem(article));
                                        ids.add(articleId);
                                    }
                                }
                                return io.reactivex.Observable.just(items);
                            }
                        });

    }

    @Override
    public boolean hasMore() {
        // There is more to load only once a load has completed, until resetToken sets loaded back
        // to false.
        return loaded;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> enrichItems(@androidx.annotation.NonNull List<FeedItem> item) {
        Objects.requireNonNull(item, "item is null");
        // Enrichment adds nothing here: the given list is re-emitted as a single value, and a null
        // list throws at once.
        return io.reactivex.Observable.just(item);
    }

    @Override
    public void resetToken() {
        loaded = false;
    }

    @Override
    public String getPathSegment() {
        // An empty path segment is returned for this feed.
        return "";
    }

}

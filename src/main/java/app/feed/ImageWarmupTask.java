/*
 * Goes through the feed items, and for each ArticleItem whose article has no defaultPage it picks
 * a preview page through the owner's profileService. It stores that page on the article and asks
 * Glide to preload the page image. The results list is returned untouched, so the task can sit in
 * a reactive chain such as WarmupChain only for these side effects.
 */
package app.feed;

import io.reactivex.functions.Function;
import app.di.ServiceLocator;
import app.feed.item2.ArticleItem;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.issue.parse.Page;

import java.util.List;
import java.util.concurrent.Callable;


public final class ImageWarmupTask implements Callable {
    public final List items;
    public final List results;

    /**
     * The owner is dereferenced for every ArticleItem that lacks a default page, so it must be
     * non-null whenever such items are present.
     */
    public ImageWarmupTask(ProfileFeed nullable, List items, List results) {
        this.owner = nullable;
        this.items = items;
        this.results = results;
    }


    public final ProfileFeed owner;

    @Override
    public final Object call() {
        ProfileFeed nullable = this.owner;
        List items = this.items;
        List results = this.results;
        for (Object obj : items) {
            if (obj instanceof ArticleItem) {
                Article article = ((ArticleItem) obj).article;
                // Once defaultPage is set, later runs over the same article skip it, so each
                // article's preview is chosen and preloaded only once.
                if (article.defaultPage == null) {
                    Page page = nullable.profileService.selectBestPreview(article);
                    if (page != null) {
                        article.defaultPage = page;
                        // Preload the page image at its original size.
                        com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(ServiceLocator.getInstance().context)
                                        .load(NewsApi.imageUrl(null, page));
                        // Preload starts the image request without a view target, and call does
                        // not wait for it to finish.
                        request.preload(Integer.MIN_VALUE,
                                                        Integer.MIN_VALUE);
                    }
                }
            }
        }
        // Only the articles inside items are changed; the list returned is the results list passed
        // in.
        return results;
    }
}

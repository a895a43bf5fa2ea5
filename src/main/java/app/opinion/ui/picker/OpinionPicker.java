/*
 * Serves the article menu dialog: getCollections hands it the collection list the picker was built
 * with, getSavedIn gives the article's current collection ids, and save posts the picked ids.
 */
package app.opinion.ui.picker;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.account.rpc.JsonRequest;
import app.article.dialog.ArticleMenuDialog;
import app.issue.parse.Article;
import app.issue.parse.Tag;
import io.reactivex.Completable;

/**
 * Saves an article into the collections picked in the dialog.
 */
public class OpinionPicker implements ArticleMenuDialog.Content {
    public final Service service;
    public final Article article;
    public final JsonElement collections;
    public final List<Tag> tags;

    public OpinionPicker(Service service, Article article, JsonElement collections, List<Tag> tags) {
        this.service = service;
        this.article = article;
        this.collections = collections;
        this.tags = tags;
    }

    @Override
    public JsonElement getCollections() {
        return collections;
    }

    /** The article's collections, as its menu had them from the service (PageSetListUpdateAction). */
    @Override
    public java.util.Collection<?> getSavedIn() {
        return article.collectionIds;
    }

    @Override
    public Completable save(Set<String> collectionIds) {
        // One POST is sent per picked id; for example, ids a and b give v1/articles/<article
        // id>/collections/a and .../b. Merge runs them together and completes once all of them
        // have.
        List<Completable> requests = new ArrayList<>();
        for (String id : collectionIds) {
            requests.add(new JsonRequest(service, String.format("v1/articles/%s/collections/%s", article.getArticleId(), id)).post().ignoreElement());
        }
        // The bookmark flag is set only after every request succeeds. An empty pick completes at
        // once and clears the flag, and a failed request leaves it unchanged.
        return Completable.merge(requests).doOnComplete(() -> article.bookmarked = !collectionIds.isEmpty());
    }
}

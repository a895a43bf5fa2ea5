package app.opinion.ui.picker;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import app.account.rpc.JsonRequest;
import app.article.actions.model.PageSet;
import app.article.dialog.ArticleMenuDialog;
import app.issue.parse.Issue;
import io.reactivex.Completable;

/**
 * Saves a selection of an issue's articles, as a page set, into the collections picked in the
 * dialog; a page set that was saved before keeps its id.
 */
public class OpinionSender implements ArticleMenuDialog.Content {
    public final Service service;
    public final Issue issue;
    public final Set<Integer> articleIndices;
    public final PageSet pageSet;
    public final JsonElement collections;

    public OpinionSender(Service service, Issue issue, Set<Integer> articleIndices, PageSet pageSet, JsonElement collections, Set<String> existingIds) {
        this.service = service;
        this.issue = issue;
        this.articleIndices = articleIndices;
        this.pageSet = pageSet;
        this.collections = collections;
    }

    @Override
    public JsonElement getCollections() {
        return collections;
    }

    @Override
    public Completable save(Set<String> collectionIds) {
        JsonObject body = new JsonObject();
        body.addProperty("issue", issue != null ? issue.getId() : null);
        JsonArray pages = new JsonArray();
        for (Integer index : articleIndices) {
            pages.add(index);
        }
        body.add("pages", pages);
        JsonArray ids = new JsonArray();
        for (String id : collectionIds) {
            ids.add(id);
        }
        body.add("collections", ids);
        JsonRequest request = new JsonRequest(service, pageSet != null && pageSet.pageSetId != null ? "v1/pagesets/" + pageSet.pageSetId : "v1/pagesets/");
        request.setPostData(body);
        Completable saved = request.post().ignoreElement();
        app.library.sync.MyLibraryItem item = issue != null ? issue.getIssueData() : null;
        // an edited set takes the selection; a new one comes back with the issue's page sets (its region index)
        if (pageSet != null || item != null && item.regionIndex != null) {
            saved = saved.doOnComplete(new app.account.rpc.SelectionApplier(pageSet == null ? item : null, pageSet, articleIndices));
        }
        return saved;
    }
}

/*
 * Flattens the zipped batch responses into one Article list, keeping the batch order and the order
 * within each batch. It reads each response's "Articles" array and parses every entry. An entry
 * whose parsing throws a RuntimeException is replaced by the repository's article with the same
 * "ArticleId".
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import app.features.NewsApi;
import app.issue.parse.Article;

import io.reactivex.functions.Function;

public class ArticleParser implements Function {

    public final ArticleListFeed owner;

    public ArticleParser(ArticleListFeed owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Single.zip passes one JsonElement per batch, in the order the requests were added.
        Object[] responses = (Object[]) o;
        ArrayList<Article> articles = new ArrayList<>();
        for (Object response :
                        responses) {
            JsonArray array = ((JsonElement) response).getAsJsonObject().get("Articles").getAsJsonArray();
            for (JsonElement jsonElement : array) {
                try {
                    articles.add(NewsApi.parseArticle(jsonElement.getAsJsonObject()));
                } catch (RuntimeException ignored) {
                    // This fallback keeps the entry's position in the list, but it still throws if
                    // the entry has no "ArticleId" string.
                    articles.add(owner.source.find(jsonElement.getAsJsonObject().get("ArticleId").getAsString()));
                }
            }
        }
        return articles;
    }
}

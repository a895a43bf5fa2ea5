package app.core.base.common.reading.flow.pages;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import java.util.Collections;

import app.features.NewsApi;
import app.issue.parse.Article;
import io.reactivex.Single;

/**
 * Fetches articles from the service by id.
 */
public class PageFactory {

    /** The article of the given id as the service holds it now. */
    public Single<Article> fetchArticle(Service service, String articleId) {
        return NewsApi.fetchArticles(service, Collections.singleton(articleId), "articles", Collections.emptyMap())
                .map(PageFactory::firstArticle);
    }

    static Article firstArticle(JsonElement json) {
        return NewsApi.parseArticle(json.getAsJsonObject().getAsJsonArray("Articles").get(0).getAsJsonObject());
    }
}

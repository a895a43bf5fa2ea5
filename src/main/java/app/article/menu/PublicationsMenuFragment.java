package app.article.menu;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;
import app.features.NewsApi;
import io.reactivex.Single;

/**
 * The user's collections as the article menu shows them: all of them, and those an article is
 * saved in.
 */
public class PublicationsMenuFragment {

    /** The collections of the service's user, each with its id and name. */
    public Single<JsonElement> getCollections(Service service) {
        return NewsApi.getCollections(service);
    }

    /** The collections the article is saved in, under "collections". */
    public Single<JsonElement> getCollectionsFor(Service service, String articleId) {
        return new JsonRequest(service, String.format("v1/articles/%s/collections/", articleId)).get();
    }

    /** A numeric switch kept in the user's settings; a switch that was never set has defaultValue. */
    public static boolean isFlagEnabled(String name, long defaultValue) {
        return ServiceLocator.getInstance().getUserSettings().preferences.getLong(name, defaultValue) != 0;
    }
}

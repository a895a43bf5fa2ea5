package app.post;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import app.account.rpc.JsonRequest;
import app.article.ArticleEmptinessChecker;
import io.reactivex.Completable;
import io.reactivex.Single;

/** The service's posts: drafts are kept on the server until published. */
public final class PostRepository {

    /** Stores the unpublished post as the account's draft. */
    public Completable saveDraft(Service service, ArticleEmptinessChecker draft) {
        JsonRequest request = new JsonRequest(service, "posts/draft");
        request.setBody(new Gson().toJsonTree(draft));
        return request.put().ignoreElement();
    }

    /** Publishes the post; the answer is the published post. */
    public Single<JsonElement> publish(Service service, ArticleEmptinessChecker post) {
        JsonRequest request = new JsonRequest(service, "posts");
        request.setBody(new Gson().toJsonTree(post));
        return request.post();
    }
}

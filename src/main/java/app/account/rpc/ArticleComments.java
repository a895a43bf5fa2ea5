/*
 * Client calls for the article comment service: each static method builds a JsonRequest against
 * the given Service, sets its path, query or body, and returns an Rx type that performs the call.
 * Reads (direct link, comment page, vote) use GET with query parameters, and writes (delete, post,
 * abuse report) use POST with a form-encoded or JSON body. Comment-page and post results are
 * parsed into a CommentThread with the same Service, and the abuse report maps an index through
 * the shared abuseReasons table.
 */
package app.account.rpc;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import app.article.actions.comments.CommentThread;
import app.util.format.DateFormats;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ArticleComments {

    /**
     * Index-to-label table for reportAbuse: indexes 0 to 4 give the label sent as the action, and
     * any other index makes get return null.
     */
    public static SparseArray<String> abuseReasons = new SparseArray<>();

    static {
        abuseReasons.put(0, "Spam");
        abuseReasons.put(1, "Unlawful");
        abuseReasons.put(2, "Harassment");
        abuseReasons.put(3, "Indecent");
        abuseReasons.put(4, "Irrelevant");
    }

    public static Single<String> getDirectLink(Service service, String id, String suffix) {
        // The id is placed into the path as it is, e.g. id "a7" gives
        // "v1/articles/a7/directlink/".
        JsonRequest jsonRequest = new JsonRequest(service, String.format("v1/articles/%s/directlink/", new Object[]{id}));
        // The mapper receives suffix, which it uses to build the returned link.
        return jsonRequest.get().map(new UrlSuffixMapper(suffix));
    }

    /** The page of the thread (keyed, as the service keys it, by its article) that holds the comment with the key. */
    public static Single<CommentThread> requestCommentPage(Service service, String threadId, String commentKey) {
        JsonRequest jsonRequest = new JsonRequest(service, "articlecomments/GetComments");
        // appendQueryParameter encodes both values, unlike the hand-built form bodies further
        // down.
        jsonRequest.uriBuilder.appendQueryParameter("articleId", threadId);
        jsonRequest.uriBuilder.appendQueryParameter("commentKey", commentKey);
        return jsonRequest.get().map(new CommentMapper(service));
    }

    public static Single<JsonElement> deleteComment(Service service, String issueId, String articleId, String postId) {

        // The three ids are inserted without URL encoding, so they must not contain '&' or '='.
        String body = String.format(Locale.US, "issueId=%s&articleId=%s&postId=%s", new Object[]{issueId, articleId, postId});
        JsonRequest jsonRequest = new JsonRequest(service, "articlecomments/DeleteComment");
        jsonRequest.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        jsonRequest.body = body;
        return jsonRequest.post();
    }

    public static Single<CommentThread> postComment(Service service, String action, String issueId, String parentPostId, String articleId, String subject, String text, String opinionText, String opinionId, String extraParameters) {
        // Only subject and text are URL-encoded, with the platform default charset used by the
        // one-argument URLEncoder.encode; the ids are inserted as they are.
        String body = String.format(Locale.US, "issueId=%s&articleId=%s&subject=%s&text=%s", new Object[]{issueId, articleId, URLEncoder.encode(subject), URLEncoder.encode(text)});
        // A top-level comment passes a null parentPostId and the field is left out; a reply
        // includes it.
        if (parentPostId != null) {
            body = body + "&parentPostId=" + parentPostId;
        }
        SimpleDateFormat simpleDateFormat = DateFormats.defaultFormat;
        // extraParameters is appended with no separator, so it must begin with '&', e.g. "&x=1"
        // turns "...&text=hi" into "...&text=hi&x=1".
        if (!TextUtils.isEmpty(extraParameters)) {
            body = body + extraParameters;
        }
        // Opinion fields are sent only when both text and id are non-null; if only one of them is
        // set, it is dropped.
        if (!(opinionText == null || opinionId == null)) {
            body = body + "&opinionText=" + opinionText + "&opinionId=" + opinionId;
        }
        // action names the endpoint, so the same body serves any comment action the service
        // accepts under articlecomments/.
        JsonRequest jsonRequest = new JsonRequest(service, "articlecomments/" + action);
        jsonRequest.body = body;
        jsonRequest.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        return jsonRequest.post().map(new Function<JsonElement, CommentThread>() {
            @Override
            public CommentThread apply(JsonElement jsonElement2) throws Exception {
                CommentThread commentThread = new CommentThread();
                commentThread.parse(service, jsonElement2.getAsJsonObject());
                return commentThread;
            }
        });
    }

    public static Completable reportAbuse(Service service, String articleId, String commentId, int i) {
        JsonRequest jsonRequest = new JsonRequest(service, "articlecomments/AbuseReport");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("commentId", commentId);
        jsonObject.addProperty("articleId", articleId);
        // An index outside abuseReasons yields a null action property.
        jsonObject.addProperty("action", abuseReasons.get(i));
        jsonRequest.setBody(jsonObject);
        Single<JsonElement> post = jsonRequest.post();
        // Wrapping the Single in a Completable drops the response body: it completes when the POST
        // succeeds and passes the error on otherwise.
        return new CompletableFromSingle<>(post);
    }

    public static Single<JsonElement> voteForPost(Service service, String issueId, String postId, int i) {
        String postIdValue;
        JsonRequest jsonRequest = new JsonRequest(service, "articlecomments/VoteForPost");
        Uri.Builder builder = jsonRequest.uriBuilder;
        // Null or empty ids are sent as empty parameters rather than left out.
        String issueIdValue = TextUtils.isEmpty(issueId) ? "" : issueId;
        builder.appendQueryParameter("issueId", issueIdValue);
        Uri.Builder builder2 = jsonRequest.uriBuilder;
        if (TextUtils.isEmpty(postId)) {
            postIdValue = "";
        } else {
            postIdValue = postId;
        }
        builder2.appendQueryParameter("postId", postIdValue);
        // The vote is sent as its decimal text, e.g. -1 becomes "-1".
        String valueOf = String.valueOf(i);
        if (TextUtils.isEmpty(valueOf)) {
            valueOf = "";
        }
        jsonRequest.uriBuilder.appendQueryParameter("vote", valueOf);
        return jsonRequest.get();
    }
}

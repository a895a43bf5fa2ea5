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
     * These are the indexes allowed for reportAbuse. Any other index sends a null action.
     */
    public static SparseArray<String> abuseReasons = new SparseArray<>();

    static {
        abuseReasons.put(0, "Spam");
        abuseReasons.put(1, "Unlawful");
        abuseReasons.put(2, "Harassment");
        abuseReasons.put(3, "Indecent");
        abuseReasons.put(4, "Irrelevant");
    }

    public static Single<String> getDirectLink(Service service, String id, String str2) {
        JsonRequest jsonRequest = new JsonRequest(service, String.format("v1/articles/%s/directlink/", new Object[]{id}));
        // The mapper receives str2, which it uses to build the returned link.
        return jsonRequest.get().map(new UrlSuffixMapper(str2));
    }

    /** The page of the thread (keyed, as the service keys it, by its article) that holds the comment with the key. */
    public static Single<CommentThread> requestCommentPage(Service service, String threadId, String commentKey) {
        JsonRequest jsonRequest = new JsonRequest(service, "articlecomments/GetComments");
        jsonRequest.uriBuilder.appendQueryParameter("articleId", threadId);
        jsonRequest.uriBuilder.appendQueryParameter("commentKey", commentKey);
        return jsonRequest.get().map(new CommentMapper(service));
    }

    public static Single<JsonElement> deleteComment(Service service, String str, String str2, String str3) {

        // The ids are inserted without URL encoding, so they must already be safe for a form body.
        String body = String.format(Locale.US, "issueId=%s&articleId=%s&postId=%s", new Object[]{str, str2, str3});
        JsonRequest jsonRequest = new JsonRequest(service, "articlecomments/DeleteComment");
        jsonRequest.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        jsonRequest.body = body;
        return jsonRequest.post();
    }

    public static Single<CommentThread> postComment(Service service, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String id2) {
        // Subject and text are encoded with the platform-default URLEncoder. Ids and opinion
        // fields are added raw.
        String body = String.format(Locale.US, "issueId=%s&articleId=%s&subject=%s&text=%s", new Object[]{str2, str4, URLEncoder.encode(str5), URLEncoder.encode(str6)});
        if (str3 != null) {
            body = body + "&parentPostId=" + str3;
        }
        SimpleDateFormat simpleDateFormat = DateFormats.defaultFormat;
        if (!TextUtils.isEmpty(id2)) {
            // This is appended exactly as given, so the caller must supply its own leading
            // "&key=".
            body = body + id2;
        }
        // Opinion fields are added only when both are non-null.
        if (!(str7 == null || str8 == null)) {
            body = body + "&opinionText=" + str7 + "&opinionId=" + str8;
        }
        JsonRequest jsonRequest = new JsonRequest(service, "articlecomments/" + str);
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

    public static Completable reportAbuse(Service service, String str, String str2, int i) {
        JsonRequest jsonRequest = new JsonRequest(service, "articlecomments/AbuseReport");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("commentId", str2);
        jsonObject.addProperty("articleId", str);
        jsonObject.addProperty("action", abuseReasons.get(i));
        jsonRequest.setBody(jsonObject);
        Single<JsonElement> post = jsonRequest.post();
        return new CompletableFromSingle<>(post);
    }

    public static Single<JsonElement> voteForPost(Service service, String str, String str2, int i) {
        String str4;
        JsonRequest jsonRequest = new JsonRequest(service, "articlecomments/VoteForPost");
        Uri.Builder builder = jsonRequest.uriBuilder;
        // Null or empty ids are sent as empty parameters rather than left out.
        String str5 = TextUtils.isEmpty(str) ? "" : str;
        builder.appendQueryParameter("issueId", str5);
        Uri.Builder builder2 = jsonRequest.uriBuilder;
        if (TextUtils.isEmpty(str2)) {
            str4 = "";
        } else {
            str4 = str2;
        }
        builder2.appendQueryParameter("postId", str4);
        // String.valueOf(int) is never empty, so the vote always carries the number as it is, for
        // example "-1".
        String valueOf = String.valueOf(i);
        if (TextUtils.isEmpty(valueOf)) {
            valueOf = "";
        }
        jsonRequest.uriBuilder.appendQueryParameter("vote", valueOf);
        return jsonRequest.get();
    }
}

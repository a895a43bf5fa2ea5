/*
 * Gson-to-model function that turns an article JSON object into an ArticleIssue, copying its CID
 * and parsing its IssueDate.
 */
package app.account.rpc;

import android.text.TextUtils;

import app.json.JsonUtils;
import app.issue.parse.ArticleIssue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ArticleJsonMapper implements Function<JsonElement, ArticleIssue> {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final ArticleJsonMapper INSTANCE = new ArticleJsonMapper();

    @Override
    public final ArticleIssue apply(JsonElement jsonElement) {
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        ArticleIssue article = new ArticleIssue();
        JsonUtils.getInt(asJsonObject, "ArticleNumber");
        article.cid = JsonUtils.getString(asJsonObject, "CID");
        String issueDate = JsonUtils.getString(asJsonObject, "IssueDate");
        // A missing or empty IssueDate leaves issueDate unset, and a value that does not match the
        // yyyy-MM-dd'T'HH:mm:ss pattern is swallowed by the catch. The pattern has no zone, so the
        // device's default time zone applies.
        if (!TextUtils.isEmpty(issueDate)) {
            try {
                article.issueDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(issueDate);
            } catch (Throwable unused) {
            }
        }
        return article;
    }
}

/*
 * Used as an RxJava mapping function: it takes a parsed JSON answer and hands the first entry of
 * its Articles array to NewsApi.parseArticle.
 */
package com.evsanor.pressreader.android.common.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import app.features.NewsApi;
import app.issue.parse.Article;
import io.reactivex.functions.Function;

/**
 * The article of an articles/GetItems answer: the first of its "Articles".
 */
public final class ArticleMapper implements Function<JsonElement, Article> {
    public static final ArticleMapper INSTANCE = new ArticleMapper();

    @Override
    public Article apply(JsonElement element) throws IOException {
        JsonObject json = element.getAsJsonObject();
        // A missing or empty array becomes an IOException, which the stream delivers as an error
        // rather than as a null article.
        if (!json.has("Articles") || json.getAsJsonArray("Articles").size() == 0) {
            throw new IOException("No article in the answer");
        }
        return NewsApi.parseArticle(json.getAsJsonArray("Articles").get(0).getAsJsonObject());
    }
}

/*
 * Deserialises a JSON element into an ArticleEmptinessChecker with a fresh default Gson instance
 * on each call.
 */
package app.account.rpc;

import app.article.ArticleEmptinessChecker;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class ResultParser implements Function<JsonElement, ArticleEmptinessChecker> {
  public ResultParser() {
  }

  @Override
  public ArticleEmptinessChecker apply(JsonElement info) throws Exception {
    return new Gson().fromJson(info, ArticleEmptinessChecker.class);
  }
}

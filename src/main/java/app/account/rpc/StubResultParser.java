/*
 * Runs the same Gson deserialisation as ResultParser, turning a JSON element into an
 * ArticleEmptinessChecker with a new Gson each call.
 */
package app.account.rpc;

import app.article.ArticleEmptinessChecker;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class StubResultParser implements Function<JsonElement, ArticleEmptinessChecker> {
  public StubResultParser() {
  }

  @Override
  public ArticleEmptinessChecker apply(JsonElement info) throws Exception {
    return new Gson().fromJson(info, ArticleEmptinessChecker.class);
  }
}

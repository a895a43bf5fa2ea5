/*
 * Ignores its input and returns a new empty JsonArray on every call, so callers never share one
 * instance.
 */
package app.account.rpc;

import com.google.gson.JsonArray;

import io.reactivex.functions.Function;

public final class EmptyArrayFallback implements Function {
  public static final EmptyArrayFallback instance = new EmptyArrayFallback();

  @Override
  public final Object apply(Object it) {
    return new JsonArray();
  }
}

/*
 * Holds static calls to the homefeed and preload endpoints, each built on a JsonRequest for the
 * current or given service. fetchHomefeedItems and requestHomefeedToken return Rx types from
 * JsonRequest. loadPreload blocks and keeps its result in SessionCache, serialised by the shared
 * lock.
 */
package app.account.rpc;

import app.di.ServiceLocator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class HomefeedApi {

  /**
   * Serialises the preload cache check and load, so a second caller for the same key waits and
   * then finds the cached result.
   */
  public static final Object lock = new Object();

  public static Single<JsonElement> fetchHomefeedItems(
    int service,
    String language,
    String title,
    int amount,
    boolean forceLocal
  ) {

    Service currentService = ServiceLocator.getInstance().getServiceManager().getCurrentService();
    String url = "v1/homefeed/items";

    JsonRequest request = new JsonRequest(currentService, url);
    // Parameters map to query names as they stand: service to direction, language to token, amount
    // to limit, forceLocal to include and title to injectArticleId. Null strings are sent as empty
    // values.
    String directionString = String.valueOf(service);
    request.uriBuilder.appendQueryParameter("direction", directionString == null ? "" : directionString);
    request.uriBuilder.appendQueryParameter("token", language == null ? "" : language);
    String limitString = String.valueOf(amount);
    request.uriBuilder.appendQueryParameter("limit", limitString == null ? "" : limitString);
    String includeString = Boolean.toString(forceLocal);
    request.uriBuilder.appendQueryParameter("include", includeString == null ? "" : includeString);

    request.uriBuilder.appendQueryParameter("injectArticleId", title == null ? "" : title);
    String articleFieldsString = Integer.toString(3439);
    request.uriBuilder.appendQueryParameter("articleFields", articleFieldsString != null ? articleFieldsString : "");

    return request.get();
  }

  public static JsonElement loadPreload(boolean isDebug, Service service) {
    JsonElement loaded;
    // A null or disabled service gives null without any request.
    if (service != null && !service.disabled) {
      JsonRequest request = new JsonRequest(service, "preload");
      // Cache key: the request URL, plus the body's hash when a body is set.
      String key;
      if (request.body == null) {
        key = request.getUrl();
      } else {
        key = request.getUrl() + request.body.hashCode();
      }
      JsonElement cached;
      if (key != null) {
        synchronized(lock) {
          // In debug mode the cache is never read, so every call loads, but a successful load is
          // still stored.
          if(!isDebug) {
            cached = (JsonElement) SessionCache.INSTANCE.get(key);
          }else
            cached = null;
          if (cached == null) {
            try {
              // Blocks the calling thread while holding the lock. Any failure is turned into null,
              // and null results are not cached, so the next call tries again.
              loaded = request.get().blockingGet();
            } catch (Throwable e) {
              loaded = null;
            }
            cached = loaded;
            if (cached != null) {
              long now = (new Date()).getTime();
              // The entry expires at the current time plus 900 s, which is 900000 ms.
              long ttl = TimeUnit.SECONDS.toMillis(900);
              SessionCache.INSTANCE.put(key, now + ttl, cached);
            }

          }
        }
      } else {
        cached = null;
      }

      return cached;
    } else {
      return null;
    }
  }

  public static Completable requestHomefeedToken(String token) {
    JsonObject body = new JsonObject();
    body.addProperty("token", token);
    Service currentService = ServiceLocator.getInstance().getServiceManager().getCurrentService();
    String path = "v1/homefeed/token";
    JsonRequest request = new JsonRequest(currentService, path);
    request.setBody(body);
    // A PUT of {"token": token}. Wrapping it in a Completable drops the response body and keeps
    // only success or error.
    Single response = request.put();
    return new CompletableFromSingle<>(response);
  }
}

/*
 * Caches the tracking configuration in memory and as JSON in SharedPreferences, and serves it as
 * an RxJava Single. The constructor restores the stored copy and copies its read threshold into
 * the app settings. fetchConfig returns the cached copy while it is younger than cacheTtl.
 * Otherwise it fetches on the IO scheduler, stores and caches the result, and falls back to the
 * last copy if the fetch fails. Both paths keep appConfiguration.tracking.readThreshold in step
 * with lastConfiguration.
 */
package app.kym.config;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import app.logging.AppLog;
import app.deviceid.AppSettings;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class KymAnalyticsConfigRepository {

  public final KymConfigService service;
  public final JsonAdapter<KymAnalyticsConfig> configAdapter;
  public final SharedPreferences preferences;
  public final AppSettings appConfiguration;
  public final long cacheTtl;
  /**
   * Most recent config, restored from storage or set by a successful fetch. It is null until
   * either happens, which sends fetchConfig to the network and leaves no fallback on failure.
   */
  public KymAnalyticsConfig lastConfiguration;

  /**
   * Bit 0x8 of the mask selects the default cache lifetime of 30 minutes instead of cacheTtl.
   */
  public KymAnalyticsConfigRepository(Context context, KymConfigService service, AppSettings appConfiguration, long cacheTtl, int defaultsMask) {

    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(service, "service");
    Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
    long ttl = (defaultsMask & 8) != 0 ? 1800000L : cacheTtl;
    this.service = service;
    this.appConfiguration = appConfiguration;
    this.cacheTtl = ttl;
    // Mode 0 is Context.MODE_PRIVATE. The constructor reads and fetchConfig writes the same
    // "config" key here.
    this.preferences = context.getSharedPreferences("KymAnalyticsConfig", 0);
    Moshi.Builder builder = new Moshi.Builder();
    builder.add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory());
    JsonAdapter<KymAnalyticsConfig> adapter = builder.build().adapter(KymAnalyticsConfig.class);
    Intrinsics.checkNotNullExpressionValue(adapter, "Moshi.Builder()\n        \u2026lyticsConfig::class.java)");
    this.configAdapter = adapter;
    // An unparsable stored value is logged and skipped, and a null parse result is skipped too, so
    // lastConfiguration stays null.
    if (this.preferences.contains("config")) {
      try {
        String string = this.preferences.getString("config", null);
        Intrinsics.checkNotNull(string);
        KymAnalyticsConfig stored = adapter.fromJson(string);
        if (stored != null) {
          appConfiguration.tracking.readThreshold = stored.readTrackThreshold;
          this.lastConfiguration = stored;
        }
      } catch (Exception e2) {
        AppLog.INSTANCE.error("KymAnalyticsConfigRepository", e2);
      }
    }
  }

  public final Single<KymAnalyticsConfig> fetchConfig() {
    KymAnalyticsConfig kymAnalyticsConfig = this.lastConfiguration;
    if (kymAnalyticsConfig != null) {
      Intrinsics.checkNotNull(kymAnalyticsConfig);
      // A restored copy keeps its stored loadedAt, so its age counts across restarts. With the
      // 30-minute default, a copy loaded 29 minutes ago is served from memory, and one loaded 31
      // minutes ago is fetched again.
      if (kymAnalyticsConfig.loadedAt > System.currentTimeMillis() - this.cacheTtl) {
        Single<KymAnalyticsConfig> cached = Single.just(this.lastConfiguration);
        Intrinsics.checkNotNullExpressionValue(cached, "Single.just(lastConfiguration)");
        return cached;
      }
    }
    // Nothing runs until subscription. The callable runs on the IO scheduler and the map step
    // follows on that thread, so the cache and the app settings are updated there.
    Single<KymAnalyticsConfig> result = Single.fromCallable(new ConfigFetchCallable<KymAnalyticsConfig>(this.service)).subscribeOn(Schedulers.io()).map(new Function<KymAnalyticsConfig, KymAnalyticsConfig>() {
      @Override
      public KymAnalyticsConfig apply(KymAnalyticsConfig kymAnalyticsConfig2) {
        Intrinsics.checkNotNullParameter(kymAnalyticsConfig2, "it");
        SharedPreferences sharedPreferences = KymAnalyticsConfigRepository.this.preferences;
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "storage");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "editor");
        edit.putString("config", KymAnalyticsConfigRepository.this.configAdapter.toJson(kymAnalyticsConfig2));
        edit.apply();
        KymAnalyticsConfigRepository kymAnalyticsConfigRepository = KymAnalyticsConfigRepository.this;
        kymAnalyticsConfigRepository.lastConfiguration = kymAnalyticsConfig2;
        kymAnalyticsConfigRepository.appConfiguration.tracking.readThreshold = kymAnalyticsConfig2.readTrackThreshold;
        return kymAnalyticsConfig2;
      }
    }).onErrorResumeNext(new Function<Throwable, Single<KymAnalyticsConfig>>() {
      @Override
      public Single<KymAnalyticsConfig> apply(Throwable obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        KymAnalyticsConfig last = KymAnalyticsConfigRepository.this.lastConfiguration;
        // Any failure, from the request or from the map step, is replaced by the last copy even if
        // it has expired. Only when there is no copy does the error reach the subscriber.
        return last != null ? Single.just(last) : Single.<KymAnalyticsConfig>error(obj);
      }
    });
    Intrinsics.checkNotNullExpressionValue(result, "service.get().map {\n    \u2026urn { lastConfiguration }");
    return result;
  }
}

/*
 * Blocking callable that returns the featured-hotspot catalog as a JSON string, cached in the
 * FeaturedBy shared preferences. The cached copy is returned when the stored hotspot id matches
 * the repository's current connection status and the cache is under an hour old. Otherwise it
 * requests up to 100 items, waits for the response, and writes the JSON, the hotspot id and the
 * time back before returning. call holds its thread until the request completes.
 */
package app.catalog.issues;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.hotzone.model.ServiceStatus;
import app.core.rpc.FeaturedContentService;
import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;
import kotlin.jvm.internal.Intrinsics;

public final class FeaturedLoader<V> implements Callable {
    public final FeaturedRepository repository;
    public final Service service;

    public FeaturedLoader(FeaturedRepository featuredRepository, Service service) {
        this.repository = featuredRepository;
        this.service = service;
    }

    @Override
    public final Object call() {
        ServiceLocator serviceLocator = ServiceLocator.AppContext;
        Context context = serviceLocator.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("FeaturedBy", 0);
        long maxAge = 3600000;
        boolean expired = false;
        // A missing updatedAt reads as 0, so the first run is always expired. With a write 30
        // minutes ago, 1,800,000 is not above 3,600,000, so the cache stays fresh.
        if (new Date().getTime() - sharedPreferences.getLong("updatedAt", 0) > maxAge) {
            expired = true;
        }
        // A null connection status or hotzone id can never match: putString with null removes the
        // key, so the read falls back to the empty string, and that never equals null, so the
        // network path is taken.
        String string = sharedPreferences.getString("hotspot_id", "");
        ServiceStatus serviceStatus = this.repository.connectionStatus;
        // Reuse the cached response while the hotspot is unchanged and the cache is fresh
        if (Intrinsics.areEqual(string, serviceStatus != null ? serviceStatus.hotzoneId : null) && !expired) {
            String string2 = sharedPreferences.getString("featured_data", "");
            // Guards against a null read so the caller always gets a string.
            return string2 != null ? string2 : "";
        }
        FeaturedContentService featuredContentService = this.repository.featuredContentService;
        Service service = this.service;
        Objects.requireNonNull(featuredContentService);
        JsonRequest jsonRequest = new JsonRequest(service, "catalog/v1/featured/hotspot");
        int limit = 100;
        jsonRequest.uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
        io.reactivex.Single<JsonElement> build = jsonRequest.get();
        // subscribeOn runs the request on the computation scheduler, but blockingGet still waits
        // on the calling thread; a failed request surfaces as an exception from call.
        JsonElement jsonElement = build.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).blockingGet();
        String jsonElement2 = jsonElement.toString();
        SharedPreferences.Editor edit = sharedPreferences.edit();
        ServiceStatus serviceStatus2 = this.repository.connectionStatus;
        edit.putString("hotspot_id", serviceStatus2 != null ? serviceStatus2.hotzoneId : null);
        edit.putString("featured_data", jsonElement2);
        edit.putLong("updatedAt", new Date().getTime());
        // apply writes in the background, so the fresh JSON is returned without waiting for the
        // preferences write.
        edit.apply();
        return jsonElement2;
    }
}

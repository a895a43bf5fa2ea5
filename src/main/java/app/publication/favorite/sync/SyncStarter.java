/*
 * Function that starts one FavoriteSync from the request's fromName and target service.
 * onErrorComplete turns that migration's failure into normal completion, so an error never reaches
 * the caller.
 */
package app.publication.favorite.sync;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;

public final class SyncStarter<T, R> implements Function {
    public final SyncRequest settings;

    @Override
    public Object apply(Object obj) {
        FavoriteSync favoriteSync = (FavoriteSync) obj;
        Intrinsics.checkNotNullParameter(favoriteSync, "it");
        String from = this.settings.fromName;
        // Throws if fromName was never set.
        Intrinsics.checkNotNull(from);
        Service service = this.settings.to;
        if (service != null) {
            return favoriteSync.sync(from, service).onErrorComplete();
        }
        // Throws when the target was never set; the following throw is never reached and only ends
        // the method.
        Intrinsics.throwUninitializedPropertyAccessException("to");
        throw null;
    }

    public SyncStarter(SyncRequest syncRequest) {
        this.settings = syncRequest;
    }
}

package app.core.analytics.profile;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticProfile;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Answers a failed profile request with the profiles the store holds for the key, or none.
 */
public final class ProfileFallback implements Function<Throwable, SingleSource<List<AnalyticProfile>>> {
    public final AnalyticProfileStore store;
    public final String key;

    public ProfileFallback(AnalyticProfileStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public SingleSource<List<AnalyticProfile>> apply(Throwable error) {
        List<AnalyticProfile> profiles = store.profilesByKey.get(key);
        return Single.just(profiles != null ? profiles : new ArrayList<>());
    }
}

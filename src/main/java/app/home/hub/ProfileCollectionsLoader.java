/*
 * For each profile id, it loads that profile's collections from NewsApi with the service given at
 * construction, parses them with CollectionsMapper, and maps them to a title with
 * LatestNewsTitleMapper, using the profile id as that title.
 */
package app.home.hub;

import app.features.NewsApi;
import com.evsanor.pressreader.android.core.Service;

public final class ProfileCollectionsLoader<T, R> implements io.reactivex.functions.Function<T, R> {
    public final Service service;

    public ProfileCollectionsLoader(Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object obj) {
        String profileId = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(profileId, "profileId");
        return NewsApi.getCollections(this.service, profileId, true).map(CollectionsMapper.INSTANCE).map(new LatestNewsTitleMapper<>(profileId));
    }
}

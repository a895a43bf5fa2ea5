/*
 * Takes an Optional holding a profile id and builds a Single that pairs the profile with its
 * collections, mapped through PairToArticleMapper. When the owner has a cachedProfileId, the
 * profile is fetched and the collections come from profileCache.loadProfile. Otherwise, when there
 * is a connection, both are fetched over the network and stored afterwards by StoreMapper and
 * CollectionsMapper. With no connection, the profile is EmptyProfile and the collections are read
 * from "collections_cache".
 */
package app.feed;

import android.util.Pair;

import app.core.dialogs.Optional;
import app.features.NewsApi;
import com.evsanor.pressreader.android.core.Service;

import app.profile.CollectionsMapper;
import app.profile.EmptyProfile;
import app.profile.ProfileCache;
import app.profile.ProfileStore;
import app.profile.StoreMapper;

import io.reactivex.functions.Function;

public final class PairZipper implements Function {
    public final ProfileFeed owner;

    public PairZipper(ProfileFeed nullable) {
        this.owner = nullable;
    }

    @Override
    public final Object apply(Object obj) {
        ProfileFeed nullable = this.owner;
        // The Optional's value is cast to String as the profile id in every branch.
        Optional result = (Optional) obj;
        io.reactivex.Single s;
        if (nullable.cachedProfileId != null) {
            s = NewsApi.fetchProfile((String) result.value);
        } else {
            ProfileStore profileStore = nullable.profileStore;
            String id = (String) result.value;
            if (NewsApi.isNetworkConnected()) {
                // doAfterSuccess runs the store only after the fetched profile has been passed
                // downstream, and a failed fetch stores nothing.
                s = NewsApi.fetchProfile(id).doAfterSuccess(new StoreMapper(profileStore));
            } else {
                s = io.reactivex.Single.fromCallable(EmptyProfile.INSTANCE);
            }
        }
        io.reactivex.Single i;
        if (nullable.cachedProfileId != null) {
            // The profile id is passed to loadProfile with 0L and false.
            i = nullable.profileCache.loadProfile(nullable.service, (String) result.value, 0L, false);
        } else {
            ProfileCache profileCache = nullable.profileCache;
            Service service = nullable.service;
            String id = (String) result.value;
            i = NewsApi.isNetworkConnected()
                    ? NewsApi.getCollections(service, id, false).doAfterSuccess(new CollectionsMapper(profileCache))
                    : profileCache.loadFromCache("collections_cache");
        }
        // zip emits only when both sources succeed and fails if either fails; each Pair holds the
        // profile first and the collections second.
        return io.reactivex.Single.zip(s, i, Pair::new).map(PairToArticleMapper.INSTANCE);
    }
}

/*
 * Builds the catalog requests for a publication: its owner, its mastheads, and the owner's
 * collections channel.
 */
package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;

import app.article.actions.collections.CollectionList;
import app.catalog.sync.ImageAsset;
import app.features.NewsApi;
import app.profile.model.ProfileSummary;

public final class PublicationRequests {
    public static final io.reactivex.Single<CollectionList> getPublicationChannel2(Service service, String cid) {
        // Two requests in sequence. The owner is fetched, then that owner's collections, and the
        // pair is turned into a CollectionList whose owner is the profile id. A failure at either
        // step fails the Single.
        io.reactivex.Single q = getOwner(service, cid).flatMap(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object o) {
                ProfileSummary profile = (ProfileSummary) o;
                return NewsApi.getCollections(service, profile.profileId, true).map(new OwnerChannelMapper<>(profile));
            }
        }).map(ChannelMapper.INSTANCE);
        return q;
    }

    public static final io.reactivex.Single<ProfileSummary> getOwner(Service service, String cid) {
        // cid is joined into the path without encoding.
        io.reactivex.Single q = new JsonRequest(service, "catalog/publications/" + cid + "/owner").get().map(OwnerProfileMapper.INSTANCE);
        return q;
    }

    public static final io.reactivex.Single<ImageAsset> getMastheads(Service service, String cid) {
        io.reactivex.Single q = new JsonRequest(service, "catalog/publications/" + cid + "/mastheads").get().map(MastheadsMapper.INSTANCE);
        return q;
    }
}

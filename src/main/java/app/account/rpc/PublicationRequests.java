package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;

import app.article.actions.collections.CollectionList;
import app.catalog.sync.ImageAsset;
import app.features.NewsApi;
import app.profile.model.ProfileSummary;

public final class PublicationRequests {
    /**
     * Fetches the owner profile, loads that profile's collections, then builds a CollectionList
     * tagged with the owner's profile id.
     */
    public static final n1.b.v<CollectionList> getPublicationChannel2(Service service, String cid) {
        n1.b.v q = getOwner(service, cid).m(new n1.b.d0.h() {
            @Override
            public Object apply(Object o) {
                ProfileSummary profile = (ProfileSummary) o;
                return NewsApi.getCollections(service, profile.profileId, true).q(new OwnerChannelMapper<>(profile));
            }
        }).q(ChannelMapper.INSTANCE);
        return q;
    }

    public static final n1.b.v<ProfileSummary> getOwner(Service service, String cid) {
        // The cid is concatenated into the path unescaped, so it is expected to be path-safe.
        n1.b.v q = new RequestBuilder(service, "catalog/publications/" + cid + "/owner").get().q(OwnerProfileMapper.INSTANCE);
        return q;
    }

    public static final n1.b.v<ImageAsset> getMastheads(Service service, String cid) {
        n1.b.v q = new RequestBuilder(service, "catalog/publications/" + cid + "/mastheads").get().q(MastheadsMapper.INSTANCE);
        return q;
    }
}

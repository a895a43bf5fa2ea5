/*
 * Loads the items of one bookmark collection for a social profile, one page at a time. loadItems
 * builds a users/{profile}/collections/{collection}/items request with the current start token and
 * a fixed limit, then hands the JSON response to ItemsMapper. ItemsMapper stores the next token,
 * flags the end of the list and resolves the articles. resetToken clears the token so the next
 * load starts from the beginning, and autoRetry is passed straight to the request.
 */
package app.feed;

import io.reactivex.functions.Function;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;
import app.feed.item2.FeedItem;

public final class BookmarksProvider extends DataProvider {
    public final boolean autoRetry;
    public final String socialProfileId;
    public final Collection collection;
    public final boolean extraFlag;
    public boolean reachedEnd;
    public String lastToken;

    @Override
    public String getPathSegment() {
        return "bookmarks";
    }

    @Override
    public boolean hasMore() {
        return this.reachedEnd;
    }

    public BookmarksProvider(Service service, String socialProfileId, Collection collection, boolean autoRetry, boolean extraFlag) {
        super(service);
        this.socialProfileId = socialProfileId;
        this.collection = collection;
        this.autoRetry = autoRetry;
        this.extraFlag = extraFlag;
        this.lastToken = "";
    }

    // Bits 8 and 16 of the mask make the respective flag default to false
    public BookmarksProvider(Service service, String str, Collection collection, boolean z2, boolean z3, int i) {
        super(service);
        // For example, a mask of 24 sets both bits, so both flags become false whatever z2 and z3
        // were; a mask of 8 clears only autoRetry.
        boolean z4 = (i & 8) != 0 ? false : z2;
        boolean z5 = (i & 16) != 0 ? false : z3;
        this.socialProfileId = str;
        this.collection = collection;
        this.autoRetry = z4;
        this.extraFlag = z5;
        this.lastToken = "";
    }

    @Override
    public HashMap<String, String> buildQueryParams() {
        // Article detail fetches made through resolveArticles carry only the social profile id as
        // an extra query param.
        return kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair<>("socialProfileId", this.socialProfileId));
    }

    @Override
    public void resetToken() {
        this.lastToken = "";
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        String collectionId = null;
        Collection collection = this.collection;
        if (collection != null) {
            collectionId = collection.collectionId;
        }
        // A null collection gives a null collection id here, encoded through String.valueOf like the profile id.
        JsonRequest jsonRequest = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), "users/" + URLEncoder.encode(String.valueOf(this.socialProfileId)) + "/collections/" + URLEncoder.encode(String.valueOf(collectionId)) + "/items");
        jsonRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
        // A null token is sent as an empty startToken, the same value resetToken and the
        // constructors use to start from the first page.
        String startToken = this.lastToken;
        if (startToken == null) {
            startToken = "";
        }
        jsonRequest.uriBuilder.appendQueryParameter("startToken", startToken);
        // Each page asks for at most 18 items.
        jsonRequest.uriBuilder.appendQueryParameter("limit", "18");
        jsonRequest.autoRetry = this.autoRetry;
        // A failed request is retried up to three times. Responses are then handled on the
        // computation scheduler, and ItemsMapper updates lastToken and reachedEnd from each one.
        io.reactivex.Observable observable = jsonRequest.get().retry(3L).observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMapObservable(new ItemsMapper<>(this));
        return observable;
    }
}

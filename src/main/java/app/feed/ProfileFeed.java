/*
 * Feed of a social profile. It uses the given profile id, or fetches the signed-in user's id first
 * when none is given. On construction it resolves the id and sends it through PairZipper into
 * FlowSink. While loadingFirstPage is set, loadItems serves the cached file offline, or online
 * requests the feed through SearchQueryMapper, whose ProfileFeedMapper saves the paging token.
 * Otherwise it reads the result replayed by subject. Pages of the feed opened without an id are
 * appended to a private cache file by notifyCallback.
 */
package app.feed;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.features.NewsApi;
import app.di.MainComponent;
import app.di.ServiceLocator;
import app.core.dialogs.Optional;
import app.profile.model.UserSocialProfile;
import app.feed.item2.FeedItem;
import app.opinion.ui.PreviewSizer;
import app.profile.ProfileCache;
import app.profile.ProfileStore;
import app.util.io.FileUtils;

import io.reactivex.functions.Function;

public class ProfileFeed extends DataProvider {
    public final String cacheKey;
    public String cachedProfileId;
    public boolean fromCache;
    public boolean loadingFirstPage;
    public ProfileCache profileCache;
    public PreviewSizer profileService;
    public ProfileStore profileStore;
    public String profileId;
    /**
     * The argument is only a capacity hint; the subject still replays every item it has received
     * to each new subscriber.
     */
    public io.reactivex.subjects.Subject subject = io.reactivex.subjects.ReplaySubject.create(16);
    public String token = "0";

    public ProfileFeed(Service service, String profileId, String cacheKey) {
        super(service);
        this.profileId = profileId;
        // cachedProfileId keeps the id as given, null for the signed-in user's feed, while
        // profileSingle may later fill in profileId.
        this.cachedProfileId = profileId;
        this.cacheKey = cacheKey;
        MainComponent mainComponent = (MainComponent) ServiceLocator.getInstance().mainComponent;
        this.profileService = mainComponent.screenInfoProvider.get();
        this.profileCache = mainComponent.profileCacheProvider.get();
        this.profileStore = mainComponent.profileStoreProvider.get();
        // Online, the signed-in user's feed deletes its old cache, so the pages written after this
        // start a fresh file.
        if (NewsApi.isNetworkConnected() && profileId == null) {
            ServiceLocator.getInstance().context.deleteFile("profile_feed_cache");
        }
        profileSingle().flatMap(new PairZipper(this)).subscribe(new FlowSink(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        if (this.loadingFirstPage) {
            if (!NewsApi.isNetworkConnected()) {
                // Offline: serve the cached feed
                this.fromCache = true;
                return parseItems(io.reactivex.Single.fromCallable(new ProfileCacheReader(this))).toObservable();
            }
            return profileSingle().observeOn(io.reactivex.schedulers.Schedulers.computation()).flatMap(new SearchQueryMapper(this)).toObservable();
        }
        // singleOrError needs the mapped subject to complete with exactly one item; none or more
        // than one becomes an error.
        io.reactivex.Observable observable = this.subject.map(new ResultWrapper(this)).singleOrError().toObservable();
        Objects.requireNonNull(observable);
        return observable.toList(16).toObservable();
    }

    @Override
    public HashMap<String, String> buildQueryParams() {
        return new ProfileFeedParams(this);
    }

    @Override
    public String getPathSegment() {
        return "profile";
    }

    @Override
    public boolean hasMore() {
        return this.fromCache;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> enrichItems(List<FeedItem> list) {
        return super.enrichItems(list).flatMap(new WarmupChain(this, list));
    }

    @Override
    public void notifyCallback(JsonArray jsonArray, int i, int i2) {
        // Only the feed opened without a profile id is cached
        if (this.cachedProfileId == null) {
            FileInputStream fileInputStream;
            try {
                fileInputStream = ServiceLocator.getInstance().context.openFileInput("profile_feed_cache");
            } catch (Exception unused) {
                fileInputStream = null;
            }
            try {
                if (fileInputStream != null) {
                    // New pages go after the cached ones: cached [A] plus page [B, C] is saved as
                    // [A, B, C].
                    JsonArray merged = new JsonParser().parse(FileUtils.readText(fileInputStream).toString()).getAsJsonArray();
                    merged.addAll(jsonArray);
                    jsonArray = merged;
                }
                FileOutputStream openFileOutput = ServiceLocator.getInstance().context.openFileOutput("profile_feed_cache", 0);
                openFileOutput.write(jsonArray.toString().getBytes());
                openFileOutput.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void resetToken() {
        // After a reset, loadItems takes the subject path rather than the first-page path until
        // loadingFirstPage is set again.
        this.token = "0";
        this.loadingFirstPage = false;
    }

    public final io.reactivex.Single<Optional<String>> profileSingle() {
        // A known id, or no network, skips the lookup and wraps profileId as it stands.
        if (!TextUtils.isEmpty(this.profileId) || !NewsApi.isNetworkConnected()) {
            return io.reactivex.Single.just(Optional.of(this.profileId));
        }
        // Resolve the current user's profile id first
        return NewsApi.getCurrentSocialProfile().map(new Function() {
            @Override
            public Object apply(Object obj) throws Exception {
                JsonElement jsonElement = (JsonElement) obj;
                // Storing the id lets later calls and ProfileFeedParams use it without another
                // lookup; cachedProfileId stays null.
                ProfileFeed.this.profileId = jsonElement.getAsJsonObject().get("ProfileId").getAsString();
                return Optional.of(ProfileFeed.this.profileId);
            }
        });
    }

    /**
     * True when both cachedProfileId and str are null; otherwise true only when profileId equals
     * str. Example: profileId "p1" with str "p1" gives true, while str null with cachedProfileId
     * "p1" gives false.
     */
    public boolean matchesProfile(String str) {
        if (this.cachedProfileId != null || str != null) {
            String current = this.profileId;
            if (current == null || !current.equals(str)) {
                return false;
            }
        }
        return true;
    }
}

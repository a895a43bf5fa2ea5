/*
 * Chooses the app's starting feed once, when the class is first loaded, and keeps it in a static
 * field that others can read or replace. The choice follows the OEM build params in order: no
 * start screen gives an empty provider, a home collection id gives a collection feed, a publisher
 * channel gives a profile feed, and otherwise the bookmarks feed is wrapped in a collection feed.
 * Each chosen feed gets a ForcedLanguageFilter added to its item handlers.
 */
package app.feed;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.di.ServiceLocator;
import app.deviceid.AppSettings;
import app.profile.model.ProfileSummary;

public final class FeedHolder {
    public static final FeedHolder INSTANCE = null;
    /**
     * The static initializer runs selectFeed, so ServiceLocator must already hold a current
     * service, app settings and a context before this class is first touched.
     */
    public static DataProvider currentFeed = selectFeed();

    public static final DataProvider selectFeed() {
        ServiceLocator companion0 = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(companion0, "ServiceLocator.getInstance()");
        Service service = companion0.getServiceManager().getCurrentService();
        // Throws if no current service is set.
        kotlin.jvm.internal.Intrinsics.checkNotNull(service);
        ServiceLocator companion1 = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(companion1, "ServiceLocator.getInstance()");
        AppSettings setting = companion1.getAppSettings();
        ServiceLocator companion2 = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(companion2, "ServiceLocator.getInstance()");
        Context context = companion2.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "ServiceLocator.getInstance().context");
        ForcedLanguageFilter filter = new ForcedLanguageFilter(context);
        AppSettings.OemBuildParams params = setting.getOemBuildParams();
        // The checks run in order, so a start screen of None wins over any collection id or
        // channel.
        if (params.startScreen == AppSettings.StartScreen.None) {
            setCurrentFeed(new EmptyDataProvider(service));
        } else if (params.getHomeCollectionId().length() > 0) {
            AppSettings.OemBuildParams homeParams = setting.getOemBuildParams();
            String publisherChannel = homeParams.getPublisherChannel();
            String collectionId = homeParams.getHomeCollectionId();
            String collectionName = homeParams.getHomeCollectionName();
            Collection collection = new Collection();
            collection.collectionId = collectionId;
            collection.name = collectionName;
            BookmarksProvider provider = new BookmarksProvider(service, publisherChannel, collection, true, false, 16);
            // The key is built from the collection id, for example id "abc" gives
            // "collectionz_abc".
            String key = new StringBuilder("collectionz_").append(homeParams.getHomeCollectionId()).toString();
            setCurrentFeed(new CollectionFeed<>(provider, key));
        } else if (setting.getOemBuildParams().getPublisherChannel().length() > 0) {
            String publisherChannel = setting.getOemBuildParams().getPublisherChannel();
            ProfileSummary source = new ProfileSummary(publisherChannel, null);
            setCurrentFeed(new ProfileFeed2(service, source, true));
        } else {
            BookmarksFeed feed = new BookmarksFeed(service);
            // The key carries the service name, so each service gets its own home feed key.
            String key = new StringBuilder("homefeed_").append(service.getName()).toString();
            setCurrentFeed(new CollectionFeed<>(feed, key));
        }
        // The filter is added after the branch so that whichever feed was chosen gets it.
        FeedHolder.currentFeed.itemHandlers.add(filter);
        return FeedHolder.currentFeed;
    }

    public static DataProvider getCurrentFeed() {
        return currentFeed;
    }

    public static final void setCurrentFeed(DataProvider provider) {
        // A null provider throws here, so currentFeed is never set to null through this setter.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(provider, "<set-?>");

        currentFeed = provider;
    }
}

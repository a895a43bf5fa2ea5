/*
 * Builds the read-later feed for the current service. A BookmarksProvider over a readlater
 * collection is wrapped in a CollectionFeed cached in a file named after the service id. A
 * ForcedLanguageFilter with clearTopics set is added to the wrapper's item handlers.
 */
package app.feed;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.di.ServiceLocator;

public final class ReadLaterFeedFactory {
    public static final DataProvider create() {
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        Service currentService = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        String serviceId = currentService != null ? currentService.getId() : null;
        Context context = ServiceLocator.getInstance().context;
        ForcedLanguageFilter forcedLanguageFilter = new ForcedLanguageFilter(context);
        forcedLanguageFilter.clearTopics = true;
        Collection collection = new Collection();
        collection.collectionId = "readlater";
        collection.name = "Read later";
        collection.type = 1;
        DataProvider provider = new BookmarksProvider(service, serviceId, collection, true, true);
        // With no current service the id is null, and string concatenation makes the file name
        // collection_null.
        String cacheFileName = "collection_" + serviceId;
        DataProvider collectionFeed = new CollectionFeed<>(provider, cacheFileName);
        collectionFeed.itemHandlers.add(forcedLanguageFilter);
        return collectionFeed;
    }
}

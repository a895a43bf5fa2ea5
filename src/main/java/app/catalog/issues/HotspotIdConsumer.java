/*
 * Takes hotspot info, stores its id as the repository's catalogKey, and posts a
 * FeaturedRefreshRequest on the event bus to ask for a featured refresh.
 */
package app.catalog.issues;

import java.util.Objects;

import app.events.EventBus;
import app.core.events.FeaturedRefreshRequest;
import app.core.hotspot.model.HotspotInfo;
import io.reactivex.functions.Consumer;

public final class HotspotIdConsumer<T> implements Consumer {
    public final FeaturedRepository repository;

    public HotspotIdConsumer(FeaturedRepository featuredRepository) {
        this.repository = featuredRepository;
    }

    @Override
    public void accept(Object obj) {
        HotspotInfo hotspotInfo = (HotspotInfo) obj;
        FeaturedRepository featuredRepository = this.repository;
        String hotspotId = hotspotInfo != null ? hotspotInfo.id : null;
        // Null info and a null id both store the empty string, and the request is posted in every
        // case.
        if (hotspotId == null) {
            hotspotId = "";
        }
        Objects.requireNonNull(featuredRepository);
        featuredRepository.catalogKey = hotspotId;
        EventBus eventBus = EventBus.instance;
        FeaturedRefreshRequest featuredRefreshRequest = new FeaturedRefreshRequest();
        eventBus.subject.onNext(featuredRefreshRequest);
    }
}

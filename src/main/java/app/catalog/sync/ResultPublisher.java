/*
 * Pushes a LoadedEvent carrying the incoming items onto the event bus subject. It then returns the
 * publication list captured at construction, not the incoming value, so the stream continues with
 * the stored publications.
 */
package app.catalog.sync;

import app.events.EventBus;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.List;

public final class ResultPublisher implements io.reactivex.functions.Function {
    public final CatalogUpdater updater;
    public final List publications;

    public ResultPublisher(CatalogUpdater catalogUpdater, List list) {
        this.updater = catalogUpdater;
        this.publications = list;
    }

    @Override
    public final Object apply(Object obj) {
        CatalogUpdater catalogUpdater = this.updater;
        List list = this.publications;
        List items = (List) obj;
        EventBus eventBus = EventBus.instance;
        CustomCatalogXmlLoader.LoadedEvent event = new CustomCatalogXmlLoader.LoadedEvent(items);
        // The event is emitted before the list is returned downstream.
        eventBus.subject.onNext(event);
        return list;
    }
}

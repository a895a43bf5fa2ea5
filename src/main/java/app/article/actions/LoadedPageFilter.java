/*
 * Stateless predicate, shared through its static instance, that passes a service change event only
 * when the event's service is authorized.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;

import app.core.events.ServiceChangedEvent;
import io.reactivex.functions.Predicate;

public final class LoadedPageFilter implements Predicate<ServiceChangedEvent> {

    public static final LoadedPageFilter instance = new LoadedPageFilter();

    @Override
    public final boolean test(ServiceChangedEvent serviceChangedEvent) {
        int i = NativeSmartFlow.INIT_FLAG;
        return serviceChangedEvent.service.authorized;
    }
}

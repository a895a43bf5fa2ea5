/*
 * Reloads a smart flow on a service change event. It removes all the flow's child views, then
 * loads the flow again with the two keys fixed at construction. The event's contents are never
 * read, so every event that reaches it causes a full reload.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;

import app.core.events.ServiceChangedEvent;
import io.reactivex.functions.Consumer;

public final class SmartFlowReloadHandler implements Consumer<ServiceChangedEvent> {

    public final NativeSmartFlow smartFlow;
    public final String primaryKey;
    public final String secondaryKey;

    public SmartFlowReloadHandler(NativeSmartFlow smartFlow, String primaryKey, String secondaryKey) {
        this.smartFlow = smartFlow;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
    }

    @Override
    public final void accept(ServiceChangedEvent serviceChangedEvent) {
        NativeSmartFlow nativeSmartFlow = this.smartFlow;
        String primaryKey = this.primaryKey;
        String secondaryKey = this.secondaryKey;
        // Views are cleared before loading so old content does not remain next to the reloaded
        // flow.
        nativeSmartFlow.removeAllViews();
        nativeSmartFlow.loadFlow(primaryKey, secondaryKey);
    }
}

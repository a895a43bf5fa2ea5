/*
 * Receives a publication JSON element and binds the collection card with the
 * Newspaper.IsRightToLeft flag read from it. The stored block, listener and sizer are passed
 * along.
 */
package app.article.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.seltanix.data.ExternalBlock;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;

public class RightToLeftConsumer implements io.reactivex.functions.Consumer {
    public final CollectionCardHolder presenter;
    public final ExternalBlock source;
    public final FlowBlockListener host;
    public final PreviewSizer widget;

    public RightToLeftConsumer(CollectionCardHolder presenter, ExternalBlock source, FlowBlockListener host, PreviewSizer widget) {
        this.presenter = presenter;
        this.source = source;
        this.host = host;
        this.widget = widget;
    }

    @Override
    public void accept(Object o) throws Exception {
        JsonObject publication = ((JsonElement) o).getAsJsonObject();
        // If the Newspaper or IsRightToLeft member is missing, get() returns null and the chained
        // call throws. The exception leaves accept, which is declared to throw.
        JsonObject newspaper = publication.get("Newspaper").getAsJsonObject();
        this.presenter.bindCollection(this.source, newspaper.get("IsRightToLeft").getAsBoolean(), this.host, this.widget);
    }
}

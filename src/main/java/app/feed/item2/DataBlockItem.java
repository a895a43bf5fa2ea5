/*
 * Wraps a non-null DataModel as a feed row of view type 16 that has no label.
 */
package app.feed.item2;

import kotlin.jvm.internal.Intrinsics;
import app.hub.model.DataModel;

public final class DataBlockItem implements FeedItem {

    public final DataModel data;

    public DataBlockItem(DataModel data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    @Override
    public long getItemId() {
        // hashCode is not overridden, so this is the object's identity hash and differs between
        // two items holding the same data.
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 16;
    }

    @Override
    public String getLabel() {
        return null;
    }
}

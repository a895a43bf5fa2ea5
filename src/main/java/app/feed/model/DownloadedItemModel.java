/*
 * Feed item wrapping a library view model for the downloads row, view type 1002. It has no label,
 * and its id is Object's identity hash, so ids follow the instance, not its content.
 */
package app.feed.model;

import app.catalog.viewmodel.LibraryViewModel;
import app.feed.item2.FeedItem;

public final class DownloadedItemModel implements FeedItem {
    public final LibraryViewModel vmModel;

    public DownloadedItemModel(LibraryViewModel vmModel) {
        this.vmModel = vmModel;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 1002;
    }
}

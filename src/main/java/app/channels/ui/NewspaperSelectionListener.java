/*
 * Closes the channels screen when a publication is picked. It puts the publication's cid into the
 * result intent under SELECTED_CID, with the result code -1, which is the value of
 * Activity.RESULT_OK.
 */
package app.channels.ui;

import android.content.Intent;

import app.catalog.sync.Publication;
import app.channels.adapter.ChannelsAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class NewspaperSelectionListener implements ChannelsAdapter.SelectionListener {
    public final ChannelsActivity screen;

    public NewspaperSelectionListener(ChannelsActivity channelsActivity) {
        this.screen = channelsActivity;
    }

    @Override
    public void onSelected(Publication publication) {
        Intrinsics.checkNotNullParameter(publication, "newspaper");
        Intent intent = new Intent();
        intent.putExtra("SELECTED_CID", publication.cid);
        this.screen.finish(-1, intent);
    }
}

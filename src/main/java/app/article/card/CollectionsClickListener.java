/*
 * Handles a tap on a channel's collections control. On tablets it selects this listener's
 * collection in the holder, but only when the channel has trend info. On other devices it opens an
 * alert dialog that lists collections through a CollectionsAdapter bound to the same holder.
 */
package app.article.card;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;

import app.seltanix.handlers.FlowBlockListener;
import app.features.NewsApi;

public final class CollectionsClickListener implements View.OnClickListener {
    public final ChannelViewHolder holder;
    public final FlowBlockListener listener;
    public final Collection collection;

    @Override
    public final void onClick(View view) {
        Context context = holder.collectionsList.getContext();
        // The tablet branch changes the selection in place. With a null or empty trendInfo list
        // the tap does nothing.
        if (NewsApi.isTablet()) {
            ArrayList collections = holder.channelState.source.trendInfo;
            if (collections != null && collections.size() > 0) {
                holder.selectCollection(listener, collection);
            }
        } else {
            // lists the collections in an alert dialog
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
            String title = context.getString(R.string.collections);
            builder.setTitle(title);
            // The dialog body is a plain vertical RecyclerView built in code. The stored
            // collection is not used on this path, because the adapter reads from the holder.
            RecyclerView collectionList = new RecyclerView(context);
            collectionList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            collectionList.setAdapter(new CollectionsAdapter(holder));
            // The OK button has no listener, so pressing it only closes the dialog.
            builder.setPositiveButton(R.string.btn_ok, null);
            builder.setView(collectionList);
            builder.show();
        }
    }

    public CollectionsClickListener(ChannelViewHolder holder, FlowBlockListener listener, Collection collection) {
        this.holder = holder;
        this.listener = listener;
        this.collection = collection;
    }
}

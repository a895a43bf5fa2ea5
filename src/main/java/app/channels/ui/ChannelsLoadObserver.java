/*
 * Applies each channels state to the screen. It puts the state's list into the RecyclerView
 * adapter, creating a ChannelsAdapter with a selection listener the first time, and it updates the
 * loading status view with the screen's empty-result text.
 */
package app.channels.ui;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.channels.adapter.ChannelsAdapter;
import app.common.JsonUtils;
import app.core.dialogs.ViewState;

import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

public final class ChannelsLoadObserver<T> implements Observer {
    public final ChannelsActivity screen;

    public ChannelsLoadObserver(ChannelsActivity channelsActivity) {
        this.screen = channelsActivity;
    }

    @Override
    public void onChanged(Object o) {
        ViewState viewState = (ViewState) o;
        // May be null for states without a value; it is passed to setItems as it is.
        List list = (List) viewState.getValue();
        RecyclerView recyclerView = this.screen.recyclerView;
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Any adapter that is not a ChannelsAdapter is treated as absent and replaced, so only
            // a ChannelsAdapter is ever reused.
            if (!(adapter instanceof ChannelsAdapter)) {
                adapter = null;
            }
            ChannelsAdapter channelsAdapter = (ChannelsAdapter) adapter;
            if (channelsAdapter == null) {
                // The listener is attached only when the adapter is first created, and later
                // states reuse the adapter with its listener.
                ChannelsAdapter newAdapter = new ChannelsAdapter();
                newAdapter.setItems(list);
                newAdapter.listener = new NewspaperSelectionListener(this.screen);
                recyclerView.setAdapter(newAdapter);
            } else {
                channelsAdapter.setItems(list);
            }
        }
        LoadingStatusView loadingStatusView = this.screen.loadingStatusView;
        if (loadingStatusView != null) {
            JsonUtils.updateLoadingStatus(viewState, loadingStatusView, null, this.screen.getString(R.string.channels_empty_result));
        }
    }
}

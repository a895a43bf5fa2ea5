package app.channels.model;

import androidx.lifecycle.LiveData;

import app.article.items.ChannelItem;
import app.core.dialogs.ViewState;

import java.util.List;

/**
 * Exposes the channel list as view state and a way to load it again.
 */
public interface ChannelsViewModel {
    LiveData<ViewState<List<ChannelItem<?>>>> getChannels();

    void reload();
}

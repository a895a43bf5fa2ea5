package app.channels.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.catalog.issues.LatestIssuesRepository;
import app.catalog.sync.Publication;
import app.channels.items.ChannelItem;
import app.core.dialogs.ViewState;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import unnamed.ListLoadedCallback;

/**
 * Exposes the channel list as view state and a way to load it again.
 */
public class ChannelsViewModel extends ViewModel {
    public final MutableLiveData<ViewState<List<ChannelItem<?>>>> channels = new MutableLiveData<>();
    public final LatestIssuesRepository repository = new LatestIssuesRepository();
    /** The service and the channels' cids, joined with commas. */
    public final Pair<Service, String> key;
    public ViewState<List<? extends Publication>> publicationsState = new ViewState.Idle<>();

    public ChannelsViewModel(Service service, List<String> cids) {
        this.key = new Pair<>(service, String.join(",", cids));
        reload();
    }

    public LiveData<ViewState<List<ChannelItem<?>>>> getChannels() {
        return channels;
    }

    public void reload() {
        ViewState<List<Publication>> state = repository.getLatestIssues(key, (kotlin.jvm.functions.Function1) new ListLoadedCallback(1, this));
        if (state != null) {
            publicationsState = (ViewState) state;
        }
        updateItems(this);
    }

    /** Turns the channels' publications, as loaded so far, into the list's rows. */
    public static void updateItems(ChannelsViewModel viewModel) {
        List<ChannelItem<?>> items = new ArrayList<>();
        List<? extends Publication> publications = viewModel.publicationsState.getValue();
        if (publications != null) {
            for (Publication publication : publications) {
                items.add(new ChannelItem<>(publication));
            }
        }
        viewModel.channels.setValue(viewModel.publicationsState.withValue(items));
    }
}

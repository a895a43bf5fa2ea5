/*
 * Loads the publications of a fixed set of channel ids and exposes them as list rows through
 * LiveData. The constructor sets up the filter and starts a load at once. reload sends a loading
 * state, then a success or error state, to a ListLoadedCallback. updateItems turns whatever
 * publicationsState holds into ChannelItem rows. The request runs on the io scheduler and delivers
 * on the main thread, and onCleared clears the disposables so a pending load stops delivering.
 */
package app.channels.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.catalog.sync.Publication;
import app.channels.items.ChannelItem;
import app.core.dialogs.ViewState;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.ListLoadedCallback;

public class ChannelsViewModel extends ViewModel {
    public final MutableLiveData<ViewState<List<ChannelItem<?>>>> channels = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** The channels' publications in the service's catalog. */
    public final NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
    /**
     * Starts as Idle and is the base from which the loading and error states are derived in
     * reload.
     */
    public ViewState<List<? extends Publication>> publicationsState = new ViewState.Idle<>();

    public ChannelsViewModel(Service service, List<String> cids) {
        filter.setService(service);
        // The ids are appended as given, so duplicates are kept.
        filter.cidList.addAll(cids);
        reload();
    }

    public LiveData<ViewState<List<ChannelItem<?>>>> getChannels() {
        return channels;
    }

    public void reload() {
        ListLoadedCallback loaded = new ListLoadedCallback(1, this);
        // The loading state goes to the callback before the request is subscribed, so it always
        // comes before the result or error.
        loaded.invoke(publicationsState.toLoading());
        // The subscription is kept in disposables so that onCleared can cancel it.
        disposables.add(ServiceLocator.getInstance().getPublicationService().getNewspapers(filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(publications -> loaded.invoke(new ViewState.Success<>(publications, false)),
                        error -> loaded.invoke(publicationsState.toError(String.valueOf(error.getMessage()), true))));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }

    /** Turns the channels' publications, as loaded so far, into the list's rows. */
    public static void updateItems(ChannelsViewModel viewModel) {
        List<ChannelItem<?>> items = new ArrayList<>();
        // A null value, for example before any load has succeeded, leaves the rows list empty
        // instead of failing.
        List<? extends Publication> publications = viewModel.publicationsState.getValue();
        if (publications != null) {
            for (Publication publication : publications) {
                items.add(new ChannelItem<>(publication));
            }
        }
        // The published state comes from publicationsState but carries the built rows in place of
        // the publications.
        viewModel.channels.setValue(viewModel.publicationsState.withValue(items));
    }
}

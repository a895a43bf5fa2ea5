package app.home.hub;

import androidx.lifecycle.LiveData;
import app.core.dialogs.ViewState;
import app.catalog.sync.Publication;
import app.model.issues.IssueDatesStore;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.model.HubItem;
import java.util.Date;
import java.util.List;

/**
 * Contract the hub view model exposes to its screen: publication lists, status flags, service
 * access and lifecycle hooks.
 */
public interface HubViewModelContract {
    LiveData<ViewState<List<Publication>>> getArticleList();

    LiveData<ViewState<List<Publication>>> getCollectionsResult();

    String getCid();

    int getUnreadCount();

    LiveData<Boolean> getEmptyState();

    LiveData<FavoriteStatus> getFavoriteStatus();

    Date getLastUpdated();

    LiveData<Boolean> getLoadingVisible();

    /**
     * Mutable holder the screen can write; the LiveData getters are for reading only.
     */
    androidx.lifecycle.MutableLiveData<ViewState<String>> getMessage();

    LiveData<List<HubItem.Newspaper>> getNewspapers();

    androidx.lifecycle.MutableLiveData<Boolean> getNetworkState();

    IssueDatesStore getPresenter();

    androidx.lifecycle.MutableLiveData<Boolean> getProgressState();

    LiveData<Boolean> getPremiumState();

    androidx.lifecycle.MutableLiveData<String> getPublicationTitle();

    LiveData<List<HubItem.Newspaper>> getRecentNewspapers();

    LiveData<Publication> getSelectedPublication();

    Service getService();

    androidx.lifecycle.MutableLiveData<Service> getServiceLiveData();

    String getSource();

    String getTitle();

    boolean hasPendingUpdate();

    boolean isFavorite();

    boolean isLoggedIn();

    boolean isOffline();

    boolean isSubscribed();

    boolean isVisible();

    /**
     * The lifecycle hooks onPause, onResume and onCreate are expected to follow the screen's own
     * lifecycle.
     */
    void onPause();

    void onResume();

    void clearNotifications();

    void onCreate();

    void setLoading(boolean loading);

    /**
     * Turns syncing on or off for the hub.
     */
    void setSyncEnabled(boolean enabled);

    androidx.lifecycle.MutableLiveData<Boolean> getRetryState();
}

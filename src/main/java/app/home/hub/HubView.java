package app.home.hub;

import androidx.lifecycle.LiveData;
import app.torsatra.BaseReaderActivity;
import app.core.dialogs.ViewState;
import app.book.viewmodel.BookSearchViewModel;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import java.util.List;

/**
 * Contract the hub screen uses to read item, loading, error and refreshing state and to trigger
 * navigation and reloads.
 */
public interface HubView extends FilterSource {
    void retry();

    void showEmptyState();

    LiveData<ViewState<List<HubItemView<?>>>> getHubItems();

    LiveData<Boolean> getLoadingState();

    androidx.lifecycle.MutableLiveData<Boolean> getErrorState();

    androidx.lifecycle.MutableLiveData<Boolean> getSearchQuery();

    BookSearchViewModel getFilterState();

    /** The address the hub's covers are loaded from, or null when none is known yet. */
    String getBaseUrl();

    /** The books shown in the hub's books row. */
    BookSearchViewModel getBookViewModel();

    /**
     * The cid and activity are passed on when a publication is opened from its position.
     */
    void openPublication(int position, String cid, BaseReaderActivity activity);

    LiveData<Boolean> getRefreshingState();

    void setSelectedTab(int position, BaseReaderActivity activity);

    String getCurrentProfileId();

    String getCurrentTitle();

    void refreshData();

    /** Drops the view model's subscriptions and cached lists. */
    void clearAll();
}

/*
 * Callback for a publication load. Given an Optional publication, or an error, it publishes the
 * publication and its favorite status to the details view model and, when needed, starts loading
 * that publication's latest issues. Only the first argument is read: on error the Optional is null
 * and nothing happens. The issues lookup is keyed by the pair of the current service and the
 * collectionId given at construction, and its results go to an ItemsLoadHandler bound to the same
 * view model.
 */
package app.home.hub;

import app.core.dialogs.Optional;
import app.core.dialogs.ViewState;
import app.catalog.sync.Publication;
import app.features.NewsApi;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import java.util.List;

public final class FavoriteStatusUpdater<T1, T2> implements io.reactivex.functions.BiConsumer<T1, T2> {
    public final PublicationDetailsViewModel view;
    /**
     * Collection whose latest issues are looked up; when it is null, the issues step is skipped.
     */
    public final String collectionId;

    public FavoriteStatusUpdater(PublicationDetailsViewModel publicationDetailsViewModel, String collectionId) {
        this.view = publicationDetailsViewModel;
        this.collectionId = collectionId;
    }

    @Override
    public final void accept(Object first, Object second) {
        boolean noIssues;
        Optional optional = (Optional) first;
        Throwable error = (Throwable) second;
        if (optional != null) {
            Publication publication = (Publication) optional.value;
            if (publication != null) {
                // postValue lets this callback run on any thread; both LiveData updates are queued
                // for the main thread.
                this.view.getSelectedPublication().postValue(publication);
                androidx.lifecycle.MutableLiveData<FavoriteStatus> favoriteStatus = this.view.getFavoriteStatus();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(publication, "it");
                boolean isFavorite = publication.isFavorite();
                String title = publication.title;
                // A missing title becomes an empty string, so FavoriteStatus always receives a
                // non-null title.
                if (title == null) {
                    title = "";
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "it.title ?: \"\"");
                favoriteStatus.postValue(new FavoriteStatus(isFavorite, title, false));
                PublicationDetailsViewModel publicationDetailsViewModel = this.view;
                String id = this.collectionId;
                Service serviceOrDefault = publicationDetailsViewModel.getServiceOrDefault();
                // Without a service or a collection id there is no key for the issues repository,
                // so no load is attempted.
                if (serviceOrDefault != null && id != null) {
                    kotlin.Pair pair = new kotlin.Pair<>(serviceOrDefault, id);
                    ViewState<List<Publication>> issuesState = publicationDetailsViewModel.getLatestIssuesRepository().getLatestIssuesValue(pair);
                    List<Publication> value = issuesState.getValue();
                    // A null or empty cached list counts as no issues; a list with one or more
                    // entries means no load is started.
                    if (value == null || value.isEmpty()) {
                        noIssues = true;
                    } else {
                        noIssues = false;
                    }
                    // A load is started only when no issues are cached and the repository state
                    // reports nothing loaded yet.
                    if (noIssues && NewsApi.isInProgress(issuesState)) {
                        publicationDetailsViewModel.getLatestIssuesRepository().getLatestIssues(pair, new ItemsLoadHandler(publicationDetailsViewModel));
                    }
                }
            }
        }
    }
}

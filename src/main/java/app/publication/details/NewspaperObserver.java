/*
 * When the publication for the details screen arrives or changes, this fills in the masthead,
 * loads the order page into the web viewer and refreshes the subscribe button. In offline mode it
 * also opens or fetches the latest issue. The masthead source is chosen in this order: the hub
 * view model's title if set, else the publication's masthead image loaded asynchronously, else the
 * publication title as text.
 */
package app.publication.details;

import android.content.res.Resources;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.view.WebViewerLayout;
import com.evsanor.stlouis.android.hc.R;

import app.torsatra.BaseReaderActivity;
import app.article.share.LibraryHelper;
import app.catalog.sync.Publication;
import app.features.NewsApi;
import app.home.hub.HubViewModelContract;
import app.masthead.Masthead;
import app.mylibrary.CollectionArgs.ArticleShareRequest;
import app.reader.ui.Destination;

public final class NewspaperObserver implements androidx.lifecycle.Observer {
    public final PublicationDetailsFragment fragment;

    public NewspaperObserver(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        Publication publication = (Publication) obj;
        PublicationDetailsFragment publicationDetailsFragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(publication, "newspaper");
        HubViewModelContract hubViewModelContract = publicationDetailsFragment.viewModel;
        // The view model is a late-initialised property; reading it before it is assigned throws
        // UninitializedPropertyAccessException.
        if (hubViewModelContract == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        } else if (hubViewModelContract.getTitle() != null) {
            TextView mastheadView = this.fragment.mastheadView;
            if (mastheadView != null) {
                HubViewModelContract hubViewModelContract2 = this.fragment.viewModel;
                if (hubViewModelContract2 != null) {
                    Masthead.showMasthead(mastheadView, "", hubViewModelContract2.getTitle());
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            }
        } else if (publication.image != null) {
            Resources resources = this.fragment.getResources();
            // Without resources the height falls back to 48, a raw pixel count not scaled by
            // density.
            int dimensionPixelOffset = resources != null ? resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height) : 48;
            PublicationDetailsFragment publicationDetailsFragment2 = this.fragment;
            publicationDetailsFragment2.getSubscription().add(NewsApi.getDelayedString(publication.image.whiteImageId, dimensionPixelOffset).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MastheadImageConsumer<>(publicationDetailsFragment2, publication)));
        } else {
            TextView mastheadView = this.fragment.mastheadView;
            if (mastheadView != null) {
                Masthead.showMasthead(mastheadView, "", publication.title);
            }
        }
        // The order page loads whichever masthead branch ran.
        WebViewerLayout webViewerLayout = this.fragment.webViewer;
        if (webViewerLayout != null) {
            webViewerLayout.loadPageContent(Destination.ORDER, publication, 0);
        }
        PublicationDetailsFragment.updateSubscribeButton(this.fragment);
        // Offline, an issue request is built from cached data: the publication's cid, the view
        // model's last-updated date as the issue date, and the schedule type as the kind.
        if (PublicationDetailsFragment.getDetailsViewModel(this.fragment).isOffline()) {
            NewspaperInfo newspaperInfo = new NewspaperInfo();
            newspaperInfo.cid = publication.cid;
            newspaperInfo.issueDate = PublicationDetailsFragment.getDetailsViewModel(this.fragment).getLastUpdated();
            Service service = PublicationDetailsFragment.getDetailsViewModel(this.fragment).getServiceLiveData().getValue();
            // Region prefers the name of the view model's current service. It falls back to the
            // publication's own service name when there is no service or its name is null.
            newspaperInfo.region = service != null ? service.getName() : null;
            if (newspaperInfo.region == null) {
                newspaperInfo.region = publication.getServiceName();
            }
            newspaperInfo.kind = publication.getScheduleType();
            BaseReaderActivity activityAsBase = this.fragment.getActivityAsBase();
            ArticleShareRequest request = new ArticleShareRequest(newspaperInfo);
            request.open = true;
            LibraryHelper.openOrFetchIssue(activityAsBase, request, null);
        }
    }
}

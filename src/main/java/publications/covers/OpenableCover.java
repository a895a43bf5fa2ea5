/*
 * Cover whose openIssue picks one of two ways to open the stored publication. With openOnDate set,
 * it asks the navigator to open the issue on the publication's date, using the router found from
 * the context and the view model's service id. Otherwise it builds a NewspaperInfo from the
 * publication and hands an open request to LibraryHelper.openOrFetchIssue. The publication is also
 * kept in a field, so its cid, issue date, service name and schedule type are at hand.
 */
package publications.covers;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.torsatra.BaseNavigator;
import app.torsatra.BaseReaderActivity;
import app.mylibrary.CollectionArgs.ArticleShareRequest;
import app.catalog.sync.Publication;
import app.article.share.LibraryHelper;
import app.di.ServiceLocator;
import app.home.hub.HubViewModelContract;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class OpenableCover extends RoundedCover {
    public final boolean openOnDate;
    public final HubViewModelContract viewModel;
    public final Publication publication;

    public OpenableCover(boolean openOnDate, HubViewModelContract viewModel, Publication newspaperFull, io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int thumbWidth, int maxHeight, boolean openInReader, boolean autoDownloadAllowed) {
        // The mask 384 makes RoundedCover force compact to false and mode to All. openInReader and
        // autoDownloadAllowed pass through unchanged.
        super(newspaperFull, subscription, baseUrl, thumbWidth, maxHeight, openInReader, autoDownloadAllowed, false, null, 384);
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(newspaperFull, "newspaperFull");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        this.openOnDate = openOnDate;
        this.viewModel = viewModel;
        this.publication = newspaperFull;
    }

    @Override // app.issue.dialog.DownloadPromptItem
    public void openIssue(Context context, boolean z) {
        Intrinsics.checkNotNullParameter(context, "context");
        String serviceId = null;
        if (this.openOnDate) {
            com.bluelinelabs.conductor.Router router = BaseNavigator.findRouter(context);
            ServiceLocator serviceLocator = ServiceLocator.instance;
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            BaseNavigator navigator = serviceLocator.getNavigator();
            String cid = this.publication.cid;
            // On this path the service comes from getService(). A null service sends a null
            // service id to the navigator.
            Service service = this.viewModel.getService();
            if (service != null) {
                serviceId = service.getId();
            }
            navigator.openIssueOnDate(router, cid, serviceId, this.publication.issueDate);
            return;
        }
        NewspaperInfo newspaperInfo = new NewspaperInfo();
        newspaperInfo.cid = this.publication.cid;
        newspaperInfo.issueDate = this.publication.issueDate;
        // This path reads the service from the LiveData instead. It falls back to the
        // publication's service name when the LiveData holds no service or the service has no id.
        Service service = this.viewModel.getServiceLiveData().getValue();
        String serviceName;
        if (service == null || (serviceName = service.getId()) == null) {
            serviceName = this.publication.getServiceName();
        }
        newspaperInfo.serviceName = serviceName;
        newspaperInfo.kind = this.publication.getScheduleType();
        // The cast requires the context to be a BaseReaderActivity. Any other context throws
        // ClassCastException.
        BaseReaderActivity baseReaderActivity = (BaseReaderActivity) context;
        ArticleShareRequest articleShareRequest = new ArticleShareRequest(newspaperInfo);
        articleShareRequest.open = true;
        LibraryHelper.openOrFetchIssue(baseReaderActivity, articleShareRequest, null);
    }
}

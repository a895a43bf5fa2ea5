/*
 * Rx Action that, when the session has a current service, prepares the owner HubViewModel's inputs
 * for building hub state. It gets the catalog updater for that service, stores a blocking fetch
 * result in searchQuery, and decides singleTitle. Without a service it does nothing, and both
 * fields keep their previous values.
 */
package app.hub.load;

import kotlin.jvm.internal.Intrinsics;

import app.account.rpc.ImageUrlRepository;
import app.catalog.sync.CatalogUpdaterRegistry;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Action;

public final class LoadServiceAction implements Action {
    public final HubViewModel owner;

    public LoadServiceAction(HubViewModel hubViewModel) {
        this.owner = hubViewModel;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        ServiceLocator serviceLocator = ServiceLocator.AppContext;
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        Service service = serviceLocator.getSession().getService();
        if (service != null) {
            CatalogUpdaterRegistry.getUpdater(service);
            // blockingGet blocks the calling thread until the fetch completes and rethrows the
            // fetch's error from run.
            this.owner.searchQuery = ImageUrlRepository.fetchThumbnailUrls(service).blockingGet();
            HubViewModel hubViewModel = this.owner;
            ServiceLocator serviceLocator2 = ServiceLocator.AppContext;
            Intrinsics.checkNotNullExpressionValue(serviceLocator2, "ServiceLocator.getInstance()");
            // singleTitle is true when the build params force single-title mode; otherwise it is
            // true only if the status provider reports 1 for this single service, and false for
            // any other status.
            boolean singleTitle = true;
            if (!serviceLocator2.appSettings.getOemBuildParams().getSingleTitleMode()) {
                ServiceLocator serviceLocator3 = ServiceLocator.AppContext;
                Intrinsics.checkNotNullExpressionValue(serviceLocator3, "ServiceLocator.getInstance()");
                if (serviceLocator3.getStatusProvider().getStatus(java.util.Collections.singletonList(service)) != 1) {
                    singleTitle = false;
                }
            }
            hubViewModel.singleTitle = singleTitle;
        }
    }
}

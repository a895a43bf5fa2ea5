/*
 * RxJava action bound to one publications view model; each run blocks on the thumbnail URL lookup
 * for the current service and hands the result to LiveData.
 */
package app.catalog.sort;

import app.account.rpc.ImageUrlRepository;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;

/**
 * Pushes the current service's image server into the view model's thumbnail URL.
 */
public final class ServiceNameUpdater implements io.reactivex.functions.Action {
    public final PublicationsViewModel viewModel;

    public ServiceNameUpdater(PublicationsViewModel publicationsViewModel) {
        this.viewModel = publicationsViewModel;
    }

    @Override
    public final void run() {
        ServiceLocator instance = ServiceLocator.instance;
        // Throws if the locator has not been created.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        Service currentService = instance.getServices().getCurrentService();
        // Without a current service nothing is posted and the previous URL stays.
        if (currentService != null) {
            // blockingGet waits on the calling thread for the single result and rethrows its
            // error.
            String str = ImageUrlRepository.fetchThumbnailUrls(currentService).blockingGet();
            // postValue delivers the value on the main thread, so observers get it even when run
            // executes on a worker.
            this.viewModel.thumbnailUrl.postValue(str);
        }
    }
}

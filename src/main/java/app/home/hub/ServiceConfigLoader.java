/*
 * RxJava action that acts when the service manager has a current service. It blocks to fetch the
 * thumbnail URL, stores it as the search view model's query, and sets the subtitle from another
 * fetch. With no current service it does nothing.
 */
package app.home.hub;

import com.evsanor.pressreader.android.core.Service;

import app.account.rpc.ImageUrlRepository;
import app.di.ServiceLocator;

public final class ServiceConfigLoader implements io.reactivex.functions.Action {
    public final SearchResultsViewModel viewModel;

    @Override
    public final void run() {
        Object value;
        ServiceLocator serviceLocator = ServiceLocator.AppContext;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        Service service = serviceLocator.getServiceManager().getCurrentService();
        if (service != null) {
            value = ImageUrlRepository.fetchThumbnailUrls(service).blockingGet();
            // A null result throws here, before query is touched.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) value;
            SearchResultsViewModel resultsViewModel = viewModel;
            resultsViewModel.query = str;
            // This is a second blocking fetch rather than the value just stored in query, so the
            // caller waits for two fetches.
            viewModel.setSubtitle(ImageUrlRepository.fetchThumbnailUrls(service).blockingGet());
        }
    }

    public ServiceConfigLoader(SearchResultsViewModel viewModel) {
        this.viewModel = viewModel;
    }

}

/*
 * RxJava action that acts when the service locator's manager has a current service. It blocks to
 * fetch the thumbnail URL, stores it as the search view model's query, then blocks on one more
 * fetch. With no current service nothing happens.
 */
package app.home.hub;

import com.evsanor.pressreader.android.core.Service;

import app.account.rpc.ImageUrlRepository;
import app.di.ServiceLocator;

public final class ServiceConfigLoaderTwo implements io.reactivex.functions.Action {
    public final SearchResultsViewModel viewModel;

    @Override
    public final void run() {
        Object value;
        // Here the locator comes from getInstance().
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        Service service = serviceLocator.getServiceManager().getCurrentService();
        if (service != null) {
            value = ImageUrlRepository.fetchThumbnailUrls(service).blockingGet();
            // The value is checked for null twice, so a null URL throws before query is set.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) value;
            SearchResultsViewModel resultsViewModel = viewModel;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<set-?>");
            resultsViewModel.query = str;
            // The images URL is fetched here but not kept.
            ImageUrlRepository.fetchThumbnailUrls(service).blockingGet();
        }
    }

    public ServiceConfigLoaderTwo(SearchResultsViewModel viewModel) {
        this.viewModel = viewModel;
    }

}

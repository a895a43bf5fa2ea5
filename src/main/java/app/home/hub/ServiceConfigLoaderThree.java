/*
 * RxJava action that acts when the details view model has a service: it blocks to fetch that
 * service's thumbnail URL and sets it as the subtitle.
 */
package app.home.hub;

import app.account.rpc.ImageUrlRepository;

public final class ServiceConfigLoaderThree implements io.reactivex.functions.Action {
    public final PublicationDetailsViewModel viewModel;

    @Override
    public final void run() {
        Object value;
        if (viewModel.getServiceOrDefault() != null) {
            PublicationDetailsViewModel vm = viewModel;
            // getServiceOrDefault is called again here instead of reusing the value checked above.
            value = ImageUrlRepository.fetchThumbnailUrls(vm.getServiceOrDefault()).blockingGet();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) value;
            // Both checks throw on null, so setSubtitle never receives null.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<set-?>");
            vm.setSubtitle(str);
        }
    }

    public ServiceConfigLoaderThree(PublicationDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }
}

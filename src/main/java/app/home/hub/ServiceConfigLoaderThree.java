package app.home.hub;

import app.account.rpc.ImageUrlRepository;

/**
 * Stores the thumbnails URL as subtitle for the service or default.
 */
public final class ServiceConfigLoaderThree implements n1.b.d0.a {
    public final PublicationDetailsViewModel viewModel;

    @Override
    public final void run() {
        Object value;
        if (viewModel.getServiceOrDefault() != null) {
            PublicationDetailsViewModel vm = viewModel;
            // Blocks until the value arrives; a null result throws at the next check.
            value = ImageUrlRepository.fetchThumbnailUrls(vm.getServiceOrDefault()).f();
            a1.u.c.i.d(value, "ClientConfigService.getT…rl(service).blockingGet()");
            String str = (String) value;
            a1.u.c.i.e(str, "<set-?>");
            vm.subtitle = str;
        }
    }

    public ServiceConfigLoaderThree(PublicationDetailsViewModel viewModel) {
        this.viewModel = viewModel;
    }
}

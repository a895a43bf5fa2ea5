/*
 * Action that, when a current service is selected, loads the thumbnail URL for it and stores the
 * result on the search view model as both lastQuery and currentQuery. With no current service,
 * neither field changes.
 */
package app.home.hub;

import app.account.rpc.ImageUrlRepository;
import app.di.ServiceLocator;
import com.evsanor.pressreader.android.core.Service;
import java.util.Objects;

public final class ClientConfigLoadRunnable implements io.reactivex.functions.Action {
    public final MultiSearchViewModel owner;

    public ClientConfigLoadRunnable(MultiSearchViewModel multiSearchViewModel) {
        this.owner = multiSearchViewModel;
    }

    @Override
    public final void run() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        Service currentService = serviceLocator.getServiceManager().getCurrentService();
        if (currentService != null) {
            MultiSearchViewModel multiSearchViewModel = this.owner;
            // blockingGet waits for the request to finish, so this action has to run on a
            // background scheduler. A failed request throws out of run before either field is set.
            Object result = ImageUrlRepository.fetchThumbnailUrls(currentService).blockingGet();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "ClientConfigService.getT…rl(service).blockingGet()");
            String url = (String) result;
            Objects.requireNonNull(multiSearchViewModel);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "<set-?>");
            multiSearchViewModel.lastQuery = url;
            // currentQuery takes the result of a fresh request rather than reusing url.
            this.owner.currentQuery = ImageUrlRepository.fetchThumbnailUrls(currentService).blockingGet();
        }
    }
}

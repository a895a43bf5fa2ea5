/*
 * Error handler for the publications stream. It records the throwable as a failure on the
 * repository's publications, keeping its last value and retained flag; unlike
 * FeaturedErrorConsumer it invokes no callback.
 */
package app.catalog.issues;

import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import java.util.List;

import app.core.dialogs.ViewState;
import io.reactivex.functions.Consumer;

public final class FeaturedPublicationsErrorConsumer<T> implements Consumer {
    public final FeaturedRepository repository;

    public FeaturedPublicationsErrorConsumer(FeaturedRepository featuredRepository) {
        this.repository = featuredRepository;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        FeaturedRepository featuredRepository = this.repository;
        ViewState<List<FeaturedContent.FeaturedContentPublication>> viewState = featuredRepository.publications;
        String message = th.getMessage();
        // A throwable without a message still yields a non-null failure text.
        if (message == null) {
            message = "";
        }
        featuredRepository.publications = viewState.copyFailure(message, false, viewState.getValue(), viewState.isRetained());
    }
}

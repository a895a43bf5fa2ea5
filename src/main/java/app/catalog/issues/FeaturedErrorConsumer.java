/*
 * Rx error handler for the featured-content stream. It turns the throwable into a failure state on
 * the repository's featuredContent, keeping the previous value and retained flag, and then passes
 * the new state to the callback.
 */
package app.catalog.issues;

import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import java.util.List;

import app.core.dialogs.ViewState;
import io.reactivex.functions.Consumer;

public final class FeaturedErrorConsumer<T> implements Consumer {
    public final kotlin.jvm.functions.Function1 callback;
    public final FeaturedRepository repository;

    public FeaturedErrorConsumer(FeaturedRepository featuredRepository, kotlin.jvm.functions.Function1 callback) {
        this.repository = featuredRepository;
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        FeaturedRepository featuredRepository = this.repository;
        ViewState<List<FeaturedContent>> viewState = featuredRepository.featuredContent;
        String message = th.getMessage();
        // A throwable without a message gets an empty string, so the failure always carries a
        // non-null text.
        ViewState.Failure failure = viewState.copyFailure(message != null ? message : "", false, viewState.getValue(), viewState.isRetained());
        featuredRepository.featuredContent = failure;
        // The callback receives the field read back after the assignment, which is the failure
        // state just stored.
        this.callback.invoke(this.repository.featuredContent);
    }
}

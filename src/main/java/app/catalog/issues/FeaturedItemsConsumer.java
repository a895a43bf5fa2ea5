/*
 * Success handler for the recommended-content request. It stores the response items as a success
 * state on the repository's publications, keeping the retained flag, then invokes the no-argument
 * callback; no state is passed, so the callback has to read the repository itself.
 */
package app.catalog.issues;

import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;

import app.core.dialogs.ViewState;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function0;

public final class FeaturedItemsConsumer<T> implements Consumer {
    public final Function0 callback;
    public final FeaturedRepository repository;

    public FeaturedItemsConsumer(FeaturedRepository featuredRepository, Function0 callback) {
        this.repository = featuredRepository;
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) {
        FeaturedContentRecommendedResponse featuredContentRecommendedResponse = (FeaturedContentRecommendedResponse) obj;
        FeaturedRepository featuredRepository = this.repository;
        // The items are stored as returned, including a null list, which
        // FeaturedRecommendationSaver also allows for.
        featuredRepository.publications = featuredRepository.publications.copySuccess(featuredContentRecommendedResponse.getItems(), featuredRepository.publications.isRetained());
        this.callback.invoke();
    }
}

/*
 * Success handler that stores an emitted list as the repository's featuredContent success state,
 * keeping the retained flag, and passes the stored state to the callback. FeaturedErrorConsumer
 * writes the same field on failure, so the callback gets either outcome as a ViewState.
 */
package app.catalog.issues;

import java.util.List;

import app.core.dialogs.ViewState;
import io.reactivex.functions.Consumer;

public final class FilteredListConsumer<T> implements Consumer {
    public final kotlin.jvm.functions.Function1 callback;
    public final FeaturedRepository repository;

    public FilteredListConsumer(FeaturedRepository featuredRepository, kotlin.jvm.functions.Function1 callback) {
        this.repository = featuredRepository;
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) {
        List list = (List) obj;
        FeaturedRepository featuredRepository = this.repository;
        ViewState.Success success = featuredRepository.featuredContent.copySuccess(list, featuredRepository.featuredContent.isRetained());
        featuredRepository.featuredContent = success;
        this.callback.invoke(this.repository.featuredContent);
    }
}

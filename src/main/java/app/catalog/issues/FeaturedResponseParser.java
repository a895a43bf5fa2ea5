/*
 * Parsing step of FeaturedRepository.fetchFeatured: turns the fetched JSON string into a
 * FeaturedContentHotSpotResponse with the repository's Moshi adapter.
 */
package app.catalog.issues;

import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;

import java.io.IOException;

public final class FeaturedResponseParser<T, R> implements io.reactivex.functions.Function {
    public final FeaturedRepository repository;

    public FeaturedResponseParser(FeaturedRepository featuredRepository) {
        this.repository = featuredRepository;
    }

    @Override
    public Object apply(Object o) throws IOException {
        String json = (String) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "it");
        // Malformed JSON throws IOException, which the chain passes to its error consumer.
        Object response = this.repository.jsonParser.fromJson(json);
        // A JSON null parses to null and is rejected here with an exception.
        kotlin.jvm.internal.Intrinsics.checkNotNull(response);
        return (FeaturedContentHotSpotResponse) response;
    }
}

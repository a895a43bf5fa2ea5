package app.catalog.issues;

import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;

import java.io.IOException;

/**
 * Parses featured JSON into a hotspot response; a null parse result fails the stream.
 */
public final class FeaturedResponseParser<T, R> implements n1.b.d0.h {
    public final FeaturedRepository repository;

    public FeaturedResponseParser(FeaturedRepository featuredRepository) {
        this.repository = featuredRepository;
    }

    @Override
    public Object apply(Object o) throws IOException {
        String json = (String) o;
        a1.u.c.i.e(json, "it");
        Object response = this.repository.jsonParser.fromJson(json);
        a1.u.c.i.c(response);
        return (FeaturedContentHotSpotResponse) response;
    }
}

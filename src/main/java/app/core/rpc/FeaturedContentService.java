/*
 * Builds GET requests on the given service's catalog API. Each JSON reply is turned back into a
 * string for the featured Moshi instance to parse into a model.
 */
package app.core.rpc;

import app.account.rpc.FeaturedMoshiHolder;
import app.account.rpc.JsonRequest;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;

/**
 * The catalog's featured content requests (JSON read with the featured Moshi): the recommended
 * publications and one featured document.
 */
public final class FeaturedContentService {

    public io.reactivex.Single<FeaturedContentRecommendedResponse> getRecommended(Service service) {
        // A null result from the Moshi adapter ends the Single with an error, since RxJava 2
        // rejects null values in map.
        return new JsonRequest(service, "catalog/v1/featured/recommended").get()
                .map(json -> FeaturedMoshiHolder.moshi.adapter(FeaturedContentRecommendedResponse.class).fromJson(json.toString()));
    }

    public io.reactivex.Single<Document> getDocument(Service service, int documentId) {
        // The id is appended to the path, so 42 asks for catalog/v1/documents/42.
        return new JsonRequest(service, "catalog/v1/documents/" + documentId).get()
                .map(json -> FeaturedMoshiHolder.moshi.adapter(Document.class).fromJson(json.toString()));
    }
}

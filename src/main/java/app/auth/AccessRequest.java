/*
 * As an Rx Function, looks up the provider map with the stored id; Map.get gives null for an id
 * the map lacks.
 */
package app.auth;

import java.util.Map;

import app.social.ArticleAccessChecker;
import io.reactivex.functions.Function;

/**
 * Picks one of the registered sign-in providers by its id.
 */
public final class AccessRequest implements Function<Map<String, ArticleAccessChecker>, ArticleAccessChecker> {
    public final String providerId;

    public AccessRequest(String providerId) {
        this.providerId = providerId;
    }

    @Override
    public ArticleAccessChecker apply(Map<String, ArticleAccessChecker> providers) {
        return providers.get(providerId);
    }
}

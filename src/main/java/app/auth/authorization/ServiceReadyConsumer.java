/*
 * Consumer that, once a service value arrives, starts authorization with the provider given at
 * construction through AuthorizationFragment.authorizeWithProvider.
 */
package app.auth.authorization;

import com.evsanor.pressreader.android.core.Service;

import app.social.ArticleAccessChecker;
import io.reactivex.functions.Consumer;

public final class ServiceReadyConsumer implements Consumer {

    public final AuthorizationFragment fragment;

    public final ArticleAccessChecker $provider;

    public ServiceReadyConsumer(AuthorizationFragment authorizationFragment, ArticleAccessChecker articleAccessChecker) {
        this.fragment = authorizationFragment;
        this.$provider = articleAccessChecker;
    }

    @Override
    public void accept(Object o) {
        // A null service skips authorization; the service itself is not used any further.
        if ((Service) o != null) {
            AuthorizationFragment.authorizeWithProvider(this.fragment, this.$provider);
        }
    }
}

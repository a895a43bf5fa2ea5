/*
 * Receives the provider picked for authorization, hides the progress dialog, and starts that
 * provider's flow through the fragment's static authorizeWithProvider helper.
 */
package app.auth.authorization;

import app.social.ArticleAccessChecker;
import io.reactivex.functions.Consumer;

public final class ProviderResultConsumer implements Consumer {

    public final AuthorizationFragment fragment;

    public ProviderResultConsumer(AuthorizationFragment authorizationFragment) {
        this.fragment = authorizationFragment;
    }

    @Override
    public void accept(Object o) {
        ArticleAccessChecker articleAccessChecker = (ArticleAccessChecker) o;
        this.fragment.hideProgressDialog();
        // A null provider only hides the progress dialog.
        if (articleAccessChecker != null) {
            AuthorizationFragment.authorizeWithProvider(this.fragment, articleAccessChecker);
        }
    }
}

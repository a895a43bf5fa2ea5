/*
 * Error callback used when the manage-subscription lookup fails. It prints the stack trace and
 * still shows the account popup menu for the same view and profile source, passing null for both
 * the title and the URL.
 */
package app.account.details;

import android.view.View;

import app.social.ArticleAccessChecker;
import io.reactivex.functions.Consumer;

public final class ProfileFallbackConsumer implements Consumer<Throwable> {
    public final AccountDetailsFragment screen;
    public final View view;
    public final ArticleAccessChecker profileSource;

    public ProfileFallbackConsumer(AccountDetailsFragment accountDetailsFragment, View view, ArticleAccessChecker articleAccessChecker) {
        this.screen = accountDetailsFragment;
        this.view = view;
        this.profileSource = articleAccessChecker;
    }

    @Override
    public final void accept(Throwable th) {
        th.printStackTrace();
        this.screen.showAccountPopupMenu(this.view, this.profileSource, null, null);
    }
}

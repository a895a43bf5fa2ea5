/*
 * Runnable that marks the provider's sign-in as a new user; showAuthDialog installs it as the
 * dialog's CompleteProfile action callback.
 */
package app.auth.social;

public final class EnableNewUserRunnable implements Runnable {
    public final SocialAuthProvider provider;

    @Override
    public final void run() {
        this.provider.newUser = true;
    }

    public EnableNewUserRunnable(SocialAuthProvider socialAuthProvider) {
        this.provider = socialAuthProvider;
    }
}

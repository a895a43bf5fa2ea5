/*
 * Click handler that closes the authorization screen by calling finish on the fragment it was
 * built with, and does nothing else.
 */
package app.auth.authorization;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    public final AuthorizationFragment fragment;

    public CloseClickListener(AuthorizationFragment authorizationFragment) {
        this.fragment = authorizationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.finish();
    }
}

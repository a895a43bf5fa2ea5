package app.account.details;

import android.view.View;

/**
 * Closes the current page by handing back to the fragment's router.
 */
public final class CloseRouterClick implements View.OnClickListener {
    public final AccountDetailsFragment fragment;

    public CloseRouterClick(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getRouter().handleBack();
    }
}

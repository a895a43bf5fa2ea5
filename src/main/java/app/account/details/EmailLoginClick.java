/*
 * Handles a click on the add-account or sign-in row by opening sign-in on the fragment's dialog
 * router. It always sets toLocalStore, and it sets is_skipping_to_email_login only when a primary
 * account exists and is authorized.
 */
package app.account.details;

import android.os.Bundle;
import android.view.View;

import java.util.Objects;

import app.di.ServiceLocator;
import app.fragments.webviewer.BaseController;

public final class EmailLoginClick implements View.OnClickListener {
    public final AccountsFragment fragment;

    public EmailLoginClick(AccountsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BaseController baseController = this.fragment;
        Objects.requireNonNull(baseController);
        Bundle bundle = new Bundle();
        // A null primary account short-circuits before isAuthorized is called, giving false.
        bundle.putBoolean("is_skipping_to_email_login", ServiceLocator.getInstance().getAccountManager().getPrimaryAccount() != null && ServiceLocator.getInstance().getAccountManager().getPrimaryAccount().isAuthorized());
        bundle.putBoolean("toLocalStore", true);
        ServiceLocator.getInstance().getNavigator().showSignIn(baseController.getDialogRouter(), bundle, -1);
    }
}

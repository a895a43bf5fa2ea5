/*
 * Opens sign-in for the local store on the dialog router, unless the fragment is finishing. When
 * the fragment's service is local, its server URL is added as SERVER_URL. Otherwise only the
 * toLocalStore flag is sent.
 */
package app.account.details;

import android.os.Bundle;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.util.outline.StringBuilders;

public final class LocalStoreClick implements View.OnClickListener {
    public final AccountDetailsFragment fragment;

    public LocalStoreClick(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        if (!accountDetailsFragment.isFinishing()) {
            Service service = accountDetailsFragment.service;
            Bundle bundle = StringBuilders.bundleOf("toLocalStore", true);
            if (service != null && service.isLocal) {
                bundle.putString("SERVER_URL", service.serverUrl);
            }
            accountDetailsFragment.getPageController().showSignIn(accountDetailsFragment.getDialogRouter(), bundle, -1);
        }
    }
}

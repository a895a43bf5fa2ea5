/*
 * Handles a click on an account row by asking the parent AccountsHost to show this row's service.
 * AccountItemClick calls it after the row has been marked selected.
 */
package app.account.details;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

public final class SelectServiceClick implements View.OnClickListener {
    public final AccountsFragment fragment;
    public final Service service;

    public SelectServiceClick(AccountsFragment fragment, Service service) {
        this.fragment = fragment;
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        ((AccountsFragment.AccountsHost) this.fragment.getParentController()).selectService(this.service);
    }
}

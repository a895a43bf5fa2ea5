/*
 * Re-registers the fragment's service in the background. Off the main thread it unregisters the
 * service and registers the device again with the service's client name and name. Back on the main
 * thread it asks the parent Host to refresh content, unless the fragment is finishing.
 */
package app.account.details;

import android.os.AsyncTask;

import app.di.ServiceLocator;
import app.service.registration.ServiceRegistrar;

public class RefreshServiceTask extends AsyncTask<Void, Void, Void> {
    public final AccountDetailsFragment fragment;

    public RefreshServiceTask(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            ServiceLocator.getInstance().getServiceRegistrar().unregister(this.fragment.service, false);
            ServiceRegistrar registrar = ServiceLocator.getInstance().getServiceRegistrar();
            AccountDetailsFragment accountDetailsFragment = this.fragment;
            registrar.registerDevice(accountDetailsFragment.service.clientName, accountDetailsFragment.service.getName());
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(Void result) {
        if (!this.fragment.isFinishing()) {
            ((AccountDetailsFragment.Host) this.fragment.getParentController()).onContentRefresh();
        }
    }
}

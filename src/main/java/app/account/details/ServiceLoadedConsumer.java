/*
 * Receives a loaded service but ignores its value; each emission only asks the accounts controller
 * to refresh its content.
 */
package app.account.details;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

public final class ServiceLoadedConsumer implements Consumer<Service> {
    public final AccountsController loader;

    public ServiceLoadedConsumer(AccountsController accountsController) {
        this.loader = accountsController;
    }

    @Override
    public void accept(Service service) {
        this.loader.onContentRefresh();
    }
}

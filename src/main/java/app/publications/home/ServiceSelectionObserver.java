/*
 * Acts on one-shot hub events from the view model. Each event carries a handled flag: the first
 * delivery sets the flag and acts, and any later delivery of the same object is dropped. An
 * OpenedEvent opens the publication picker. A RefreshEvent points the data source at the currently
 * active service and restarts the article list.
 */
package app.publications.home;

import kotlin.jvm.internal.Intrinsics;

import app.collections.ui.ArticleListAdapter;
import app.feed.DataProvider;
import app.di.ServiceLocator;
import app.hub.load.HubViewModelContract.HubEvent;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class ServiceSelectionObserver<T> implements Observer {
    public final HomeController owner;

    public ServiceSelectionObserver(HomeController homeController) {
        this.owner = homeController;
    }

    @Override
    public void onChanged(Object obj) {
        HubEvent hubEvent = (HubEvent) obj;
        if (hubEvent != null) {
            // Setting an already handled event to null makes the rest of the method skip it.
            if (hubEvent.value) {
                hubEvent = null;
            } else {
                hubEvent.value = true;
            }
            if (hubEvent != null) {
                HomeController homeController = this.owner;
                Objects.requireNonNull(homeController);
                if (hubEvent instanceof HubEvent.OpenedEvent) {
                    homeController.openPublicationPicker(true);
                } else if (hubEvent instanceof HubEvent.RefreshEvent) {
                    ServiceLocator serviceLocator = ServiceLocator.instance;
                    Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                    Service service = serviceLocator.getServiceManager().getActiveService();
                    // With no active service, nothing is changed: the current source and list stay
                    // as they were.
                    if (service != null) {
                        homeController.dataSource.setService(service);
                        ArticleListAdapter articleListAdapter = homeController.rssAdapter;
                        if (articleListAdapter != null) {
                            DataProvider dataProvider = articleListAdapter.source;
                            if (dataProvider != null) {
                                // The provider's token is cleared before the adapter resets, so
                                // the reload does not carry token state over from the previous
                                // service.
                                dataProvider.resetToken();
                            }
                        }
                        ArticleListAdapter articleListAdapter2 = homeController.rssAdapter;
                        if (articleListAdapter2 != null) {
                            articleListAdapter2.reset();
                        }
                    }
                }
            }
        }
    }
}

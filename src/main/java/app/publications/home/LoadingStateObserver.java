package app.publications.home;

import a1.u.c.i;

import app.core.dialogs.ViewState;
import app.news.client.core.feed.model.DataModel;
import app.news.client.core.status.LoadingStatusBinder;
import app.hub.flow.HubFlowAdapter;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import k1.p.q;

public final class LoadingStateObserver<T> implements q {
    public final HomeController owner;

    public LoadingStateObserver(HomeController homeController) {
        this.owner = homeController;
    }

    @Override
    public void a(Object obj) {
        ViewState viewState = (ViewState) obj;
        if (viewState != null) {
            LoadingStatusView loadingStatusView = this.owner.loadingStatusView;
            if (loadingStatusView != null) {
                boolean hasData = ((DataModel) viewState.data()) != null;
                // While reloading with data already shown, the status message is cleared instead
                // of replacing the content with a loading view.
                if ((viewState instanceof ViewState.Loading) && hasData) {
                    loadingStatusView.showMessage(null);
                } else {
                    LoadingStatusBinder.bind(viewState, loadingStatusView, null, 2);
                }
            }
            HubFlowAdapter hubFlowAdapter = this.owner.hubAdapter;
            if (hubFlowAdapter != null) {
                DataModel dataModel = (DataModel) viewState.data();
                if (dataModel == null) {
                    // The first assignment is always overwritten; missing data ends up as EMPTY.
                    dataModel = DataModel.DEFAULT;
                    dataModel = DataModel.EMPTY;
                }
                // An unchanged model leaves the adapter untouched and avoids a rebuild.
                if (!i.a(dataModel, hubFlowAdapter.hubModel)) {
                    if (hubFlowAdapter.showExperiment) {
                        // In the experiment mode only the header is refreshed and the item list is
                        // kept.
                        hubFlowAdapter.hubModel.update(dataModel);
                        hubFlowAdapter.refreshHeader(hubFlowAdapter.headerCount);
                        return;
                    }
                    hubFlowAdapter.hubModel.update(dataModel);
                    hubFlowAdapter.items.clear();
                    hubFlowAdapter.populateNewspapers();
                    // Pending work of the adapter is disposed after repopulating.
                    hubFlowAdapter.disposables.b();
                }
            }
        }
    }
}

/*
 * Mirrors the hub's ViewState into two views held by the home controller: the loading status view
 * and the publication list adapter. Either view may be absent, and each missing view is skipped on
 * its own. The adapter is touched only when the incoming model differs from the one it already
 * holds.
 */
package app.publications.home;

import kotlin.jvm.internal.Intrinsics;

import app.core.dialogs.ViewState;
import app.hub.model.DataModel;
import app.util.JsonUtils;
import app.hub.flow.HubFlowAdapter;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import androidx.lifecycle.Observer;

public final class LoadingStateObserver<T> implements Observer {
    public final HomeController owner;

    public LoadingStateObserver(HomeController homeController) {
        this.owner = homeController;
    }

    @Override
    public void onChanged(Object obj) {
        ViewState viewState = (ViewState) obj;
        if (viewState != null) {
            LoadingStatusView loadingStatusView = this.owner.loadingStatusView;
            if (loadingStatusView != null) {
                boolean hasData = ((DataModel) viewState.getData()) != null;
                // A Loading state that already carries data clears the message instead of showing
                // the loading state, so the content on screen stays visible while it reloads.
                if ((viewState instanceof ViewState.Loading) && hasData) {
                    loadingStatusView.showMessage(null);
                } else {
                    JsonUtils.bindState(viewState, loadingStatusView);
                }
            }
            HubFlowAdapter hubFlowAdapter = this.owner.rssAdapter;
            if (hubFlowAdapter != null) {
                DataModel dataModel = (DataModel) viewState.getData();
                // A missing model falls back to DataModel.EMPTY, so the comparison and the update
                // below never receive null.
                if (dataModel == null) {
                    dataModel = DataModel.DEFAULT;
                    dataModel = DataModel.EMPTY;
                }
                if (!Intrinsics.areEqual(dataModel, hubFlowAdapter.hubModel)) {
                    // With this flag set, only the item at headerCount is redrawn in place;
                    // otherwise the whole item list is rebuilt from the updated model.
                    if (hubFlowAdapter.hasStartExperiment) {
                        hubFlowAdapter.hubModel.update(dataModel);
                        hubFlowAdapter.notifyItemChanged(hubFlowAdapter.headerCount);
                        return;
                    }
                    hubFlowAdapter.hubModel.update(dataModel);
                    hubFlowAdapter.items.clear();
                    hubFlowAdapter.populateNewspapers();
                    // The repopulated list is shown again in full.
                    hubFlowAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

/*
 * Receives the DataModel built by BuildHubStateCallable, publishes it to the owner's hubData
 * LiveData, then requests the latest issues for its newspapers through issueList.loadIssues. When
 * feedDisabled is set, the issues are requested one cid at a time with a LoadResultCallback for
 * each pair. Otherwise all cids go into one comma-separated request with an ErrorResultCallback.
 * On both paths hubData is first set to Loading around the new model, and the newspapers are then
 * read back from that stored value. No request is made without a current session service.
 */
package app.hub.load;

import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.hub.model.DataModel;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class HubResultConsumer implements Consumer<DataModel> {
    public final HubViewModel owner;

    public HubResultConsumer(HubViewModel hubViewModel) {
        this.owner = hubViewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(DataModel dataModel) {
        DataModel dataModel2 = dataModel;
        Service service = null;
        // Per-title path: the newspaper list used below comes from hubData after this Loading
        // value is set, not from dataModel2 directly.
        if (this.owner.feedDisabled) {
            this.owner.hubData.setValue(new ViewState.Loading(dataModel2, false));
            HubViewModel hubViewModel = this.owner;
            Objects.requireNonNull(hubViewModel);
            ServiceLocator serviceLocator = ServiceLocator.AppContext;
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            Service currentService = serviceLocator.getSession().getService();
            if (currentService != null) {
                DataModel nullableValue = NewsApi.getOrNull(hubViewModel.hubData.getValue());
                List newspapers = nullableValue != null ? nullableValue.newspapers : null;
                if (newspapers == null) {
                    newspapers = EmptyList.INSTANCE;
                }
                boolean noNewspapers = true;
                if (!newspapers.isEmpty()) {
                    noNewspapers = false;
                }
                // With no newspapers, the Loading state is replaced by Success around the same
                // model and no issue requests are sent.
                if (noNewspapers) {
                    DataModel nullableValue2 = NewsApi.getOrNull(hubViewModel.hubData.getValue());
                    if (nullableValue2 != null) {
                        hubViewModel.hubData.setValue(new ViewState.Success(nullableValue2, false));
                        return;
                    }
                }
                Iterator it2 = newspapers.iterator();
                while (it2.hasNext()) {
                    String cid = ((HubItem.Newspaper) it2.next()).getNewspaper().cid;
                    Intrinsics.checkNotNullExpressionValue(cid, "item.newspaper.cid");
                    Pair pair = new Pair(currentService, cid);
                    // loadIssues can return a state synchronously as well as invoke the callback
                    // later; a returned Success or Failure is applied right away.
                    ViewState<List<Publication>> loadIssues = hubViewModel.issueList.loadIssues(pair, new LoadResultCallback(hubViewModel, pair));
                    // A returned Failure is reported and ends the loop, so the remaining cids are
                    // not requested in this call.
                    if (loadIssues instanceof ViewState.Failure) {
                        hubViewModel.onLatestIssuesResult(loadIssues, pair);
                        return;
                    } else if (loadIssues instanceof ViewState.Success) {
                        hubViewModel.onLatestIssuesResult(loadIssues, pair);
                    }
                }
                return;
            }
            return;
        }
        // Combined path: an empty newspaper list goes straight to Success because there is nothing
        // to load.
        List<HubItem.Newspaper> list = dataModel2.newspapers;
        if (list.isEmpty()) {
            androidx.lifecycle.MutableLiveData<ViewState<DataModel>> mutableLiveData = this.owner.hubData;
            Intrinsics.checkNotNullExpressionValue(dataModel2, "r");
            mutableLiveData.setValue(new ViewState.Success(dataModel2, false));
            return;
        }
        this.owner.hubData.setValue(new ViewState.Loading(dataModel2, false));
        HubViewModel hubViewModel2 = this.owner;
        Objects.requireNonNull(hubViewModel2);
        ServiceLocator serviceLocator2 = ServiceLocator.AppContext;
        Intrinsics.checkNotNullExpressionValue(serviceLocator2, "ServiceLocator.getInstance()");
        Service service3 = serviceLocator2.getSession().getService();
        // service stays null when the session has no service, which skips the request below.
        if (service3 != null) {
            service = service3;
        }
        if (service != null) {
            DataModel nullableValue3 = NewsApi.getOrNull(hubViewModel2.hubData.getValue());
            List list2 = nullableValue3 != null ? nullableValue3.newspapers : null;
            if (list2 == null) {
                list2 = EmptyList.INSTANCE;
            }
            // Cids are joined with commas and no limit (-1). For example, items a, b and c give
            // the key pair (service3, "a,b,c").
            ViewState<List<Publication>> loadIssues2 = hubViewModel2.issueList.loadIssues(new Pair(service3, kotlin.collections.CollectionsKt.joinToString(list2, ",", "", "", -1, "...", CidSelector.INSTANCE)), new ErrorResultCallback(hubViewModel2));
            // Only a finished state that comes back synchronously is applied here; other states
            // are left to ErrorResultCallback.
            if (loadIssues2 != null && NewsApi.isSuccessOrError(loadIssues2)) {
                hubViewModel2.applyNewspapers(loadIssues2);
            }
        }
    }
}

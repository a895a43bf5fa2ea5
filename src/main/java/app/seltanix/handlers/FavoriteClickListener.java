/*
 * Toggles a publication's favourite state on the server when the issue view's favourite button is
 * tapped. The current flag picks the add or delete endpoint. The request runs off the main thread,
 * and when it completes, FavoriteToggleRunnable flips the flag and icon on the main thread. The
 * subscription is kept in the issue view's composite disposable, so clearing that disposable drops
 * a pending result.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.flows.IssueTextView;

import app.account.rpc.FavoriteUpdater;
import app.account.rpc.JsonRequest;
import app.catalog.sync.Publication;
import app.di.ServiceLocator;
import app.library.sync.MyLibraryItem;

public final class FavoriteClickListener implements View.OnClickListener {
    public final IssueTextView issueView;
    public final MyLibraryItem issueInfo;
    public final Publication newspaper;

    public FavoriteClickListener(IssueTextView issueView, MyLibraryItem issueInfo, Publication newspaper) {
        this.issueView = issueView;
        this.issueInfo = issueInfo;
        this.newspaper = newspaper;
    }

    @Override
    public final void onClick(View view) {
        IssueTextView issueView = this.issueView;
        MyLibraryItem issueInfo = this.issueInfo;
        Publication newspaper = this.newspaper;
        io.reactivex.disposables.CompositeDisposable disposables = issueView.disposables;
        Service service = ServiceLocator.getInstance().getServiceManager().getService(issueInfo.getServiceName());

        // The action is the inverse of the current flag: a favourite (true) sends the delete
        // endpoint, and a non-favourite sends AddByCid.
        boolean add = !newspaper.favorite;
        JsonRequest request = new JsonRequest(service, add ? "mynewspapers/AddByCid" : "mynewspapers/DeleteMyNewspaper");
        String cid = newspaper.cid;
        // A null cid is sent as an empty parameter value rather than omitted.
        request.uriBuilder.appendQueryParameter("cid", cid == null ? "" : cid);
        // FavoriteUpdater runs only on a successful response, before completion is signalled; the
        // Completable conversion below then discards the response value.
        io.reactivex.Single single = request.get().doOnSuccess(new FavoriteUpdater<>(add, newspaper, service));
        io.reactivex.Completable completable = io.reactivex.Completable.fromSingle(single);
        // Network work runs on the io scheduler and the toggle runs on the main thread because it
        // changes a view; the toggle runs only if the request completes without error.
        disposables.add(completable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new FavoriteToggleRunnable(issueView, newspaper)));
    }
}

/*
 * Receives a search query string and runs an IssueSearchCallable for it off the main thread, maps
 * the result with IssueSearchMapper over the fragment's presenter, and hands the outcome to
 * IssueSearchResultConsumer or, on failure, IssueSearchErrorConsumer, both bound to the same
 * fragment.
 */
package app.fragments.webviewer;

import app.catalog.api.search.IssueSearchCallable;
import app.search.IssuePresenter;
import app.search.IssueSearchMapper;

public final class IssueSearchConsumer implements io.reactivex.functions.Consumer {
    public final CreatePostFragment fragment;

    public IssueSearchConsumer(CreatePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        CreatePostFragment fragment = this.fragment;
        // Each emitted value must be a String, since it is cast before use.
        String query = (String) o;
        // The fragment's presenter must be an IssuePresenter, or this cast throws
        // ClassCastException before any search starts.
        IssuePresenter presenter = (IssuePresenter) fragment.presenter;
        IssueSearchCallable callable = new IssueSearchCallable(query);
        io.reactivex.Single single = io.reactivex.Single.fromCallable(callable);
        io.reactivex.Scheduler ioScheduler = io.reactivex.schedulers.Schedulers.io();
        // search and map on the io scheduler, deliver the result on the main thread
        single.subscribeOn(ioScheduler).map(new IssueSearchMapper(presenter)).subscribeOn(ioScheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new IssueSearchResultConsumer(fragment), new IssueSearchErrorConsumer(fragment));
    }
}

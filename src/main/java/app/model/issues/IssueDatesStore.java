/*
 * Keeps the issue dates for one publication cid and the current service in a BehaviorSubject that
 * CalendarPopup subscribes to. On construction it takes the default service, starts a load, and
 * listens on the event bus for ServiceChangedEvent. Each event clears the previous data
 * subscription, switches the service and loads again. loadIssues maps the repository's
 * latest-issues stream for the (service, cid) pair through IssueDatesMapper and pushes each result
 * into issuesSubject.
 */
package app.model.issues;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.List;

import app.events.EventBus;
import app.catalog.issues.LatestIssuesRepository;
import app.core.dialogs.ViewState;
import app.core.events.ServiceChangedEvent;
import app.di.ServiceLocator;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public final class IssueDatesStore {
    public final String cid;
    /**
     * Holds the event-bus subscription, kept apart from serviceDisposables so that a service
     * change clears only the data subscription.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * A BehaviorSubject replays its last ViewState to each new subscriber, so a popup bound after
     * loading gets the current dates at once.
     */
    public io.reactivex.subjects.BehaviorSubject<ViewState<List<IssueDateInfo>>> issuesSubject;
    public final LatestIssuesRepository repository;
    public final io.reactivex.disposables.CompositeDisposable serviceDisposables;
    /**
     * Starts as the default service and is replaced on each ServiceChangedEvent; loadIssues throws
     * if it is null.
     */
    public Service service;

    public IssueDatesStore(String cid, LatestIssuesRepository repository) {
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.cid = cid;
        this.repository = repository;
        io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.disposables = compositeDisposable;
        this.serviceDisposables = new io.reactivex.disposables.CompositeDisposable();
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        this.service = serviceLocator.getServiceManager().getDefaultService();
        io.reactivex.subjects.BehaviorSubject<ViewState<List<IssueDateInfo>>> subject = io.reactivex.subjects.BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.create<R…e<List<IssueDateInfo>>>()");
        this.issuesSubject = subject;
        // This runs before the event listener is registered, so the first load uses the default
        // service.
        loadIssues();
        // Reload the dates whenever the service changes
        compositeDisposable.add(EventBus.listen(ServiceChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                ServiceChangedEvent serviceChangedEvent = (ServiceChangedEvent) o;
                // Clearing before loadIssues disposes the old (service, cid) stream, so later
                // results for the previous service stop reaching issuesSubject.
                IssueDatesStore.this.serviceDisposables.clear();
                IssueDatesStore issueDatesStore = IssueDatesStore.this;
                Intrinsics.checkNotNullExpressionValue(serviceChangedEvent, "it");
                issueDatesStore.service = serviceChangedEvent.service;
                IssueDatesStore.this.loadIssues();
            }
        }));
    }

    public final void loadIssues() {
        Service currentService = this.service;
        Intrinsics.checkNotNull(currentService);
        String cid = this.cid;
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.serviceDisposables;
        Pair<Service, String> pair = new Pair<>(currentService, cid);
        // Errors go to RxJava's missing-error handler, and completion is ignored.
        Disposable disposable = this.repository.obtainLatestIssuesSubject(pair).map(IssueDatesMapper.INSTANCE).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                IssueDatesStore.this.issuesSubject.onNext((ViewState) o);
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        compositeDisposable.add(disposable);
    }
}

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

/**
 * Exposes issue dates for one cid as a BehaviorSubject, following the current service.
 */
public final class IssueDatesStore {
    public final String cid;
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public io.reactivex.subjects.BehaviorSubject<ViewState<List<IssueDateInfo>>> issuesSubject;
    public final LatestIssuesRepository repository;
    public final io.reactivex.disposables.CompositeDisposable serviceDisposables;
    public Service service;

    public IssueDatesStore(String cid, LatestIssuesRepository repository) {
        i.e(cid, "cid");
        i.e(repository, "repository");
        this.cid = cid;
        this.repository = repository;
        io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.disposables = compositeDisposable;
        this.serviceDisposables = new io.reactivex.disposables.CompositeDisposable();
        ServiceLocator serviceLocator = ServiceLocator.AppContext;
        i.d(serviceLocator, "ServiceLocator.getInstance()");
        // loadIssues requires a non-null service, so a missing default service fails right here in
        // the constructor.
        this.service = serviceLocator.getServiceManager().getDefaultService();
        io.reactivex.subjects.BehaviorSubject<ViewState<List<IssueDateInfo>>> subject = new io.reactivex.subjects.BehaviorSubject<>();
        i.d(subject, "BehaviorSubject.create<R…e<List<IssueDateInfo>>>()");
        this.issuesSubject = subject;
        loadIssues();
        // Reload the dates whenever the service changes
        compositeDisposable.c(EventBus.instance.observe(ServiceChangedEvent.class).j(io.reactivex.android.schedulers.AndroidSchedulers.a()).l(new e() {
            @Override
            public void accept(Object o) {
                ServiceChangedEvent serviceChangedEvent = (ServiceChangedEvent) o;
                // Drops the subscription for the old service first so its results cannot overwrite
                // those of the new one.
                IssueDatesStore.this.serviceDisposables.d();
                IssueDatesStore issueDatesStore = IssueDatesStore.this;
                i.d(serviceChangedEvent, "it");
                issueDatesStore.service = serviceChangedEvent.service;
                IssueDatesStore.this.loadIssues();
            }
        }));
    }

    public final void loadIssues() {
        Service currentService = this.service;
        i.c(currentService);
        String cid = this.cid;
        io.reactivex.disposables.CompositeDisposable compositeDisposable = this.serviceDisposables;
        h<Service, String> pair = new h<>(currentService, cid);
        // Each result is mapped to IssueDateInfo and pushed into issuesSubject, which replays the
        // latest value to new subscribers.
        b disposable = this.repository.obtainLatestIssuesSubject2(pair).l(IssueDatesMapper.INSTANCE).n(new e() {
            @Override
            public void accept(Object o) {
                IssueDatesStore.this.issuesSubject.c((ViewState) o);
            }
        }, n1.b.e0.b.a.e, n1.b.e0.b.a.c, n1.b.e0.b.a.d);
        compositeDisposable.c(disposable);
    }
}

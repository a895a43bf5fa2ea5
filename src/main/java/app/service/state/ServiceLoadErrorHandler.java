/*
 * Error consumer for a subscription-state load started by ServiceStateManager.loadService; it
 * converts the Throwable into an error view state on that service's subject.
 */
package app.service.state;

import kotlin.jvm.internal.Intrinsics;

import app.article.share.LibraryHelper;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

public final class ServiceLoadErrorHandler<T> implements Consumer {
    public final ServiceStateManager owner;
    public final Service service;
    public final io.reactivex.subjects.BehaviorSubject subject;

    public ServiceLoadErrorHandler(ServiceStateManager serviceStateManager, Service service, io.reactivex.subjects.BehaviorSubject subject) {
        this.owner = serviceStateManager;
        this.service = service;
        this.subject = subject;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        // Skips the update when removeStaleServices has dropped the service while the load was
        // running, so a removed service's subject gets no late error.
        if (this.owner.subjects.containsKey(this.service)) {
            io.reactivex.subjects.BehaviorSubject subject = this.subject;
            Intrinsics.checkNotNullExpressionValue(th, "it");
            subject.onNext(LibraryHelper.toError(th, this.owner.context));
        }
    }
}

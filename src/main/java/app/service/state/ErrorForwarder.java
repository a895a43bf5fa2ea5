/*
 * Error consumer for a user-profile load: it turns the Throwable into an error view state and
 * emits that state on the given subject.
 */
package app.service.state;

import kotlin.jvm.internal.Intrinsics;

import app.article.share.LibraryHelper;

import io.reactivex.functions.Consumer;

public final class ErrorForwarder<T> implements Consumer {
    public final UserStateRegistry registry;
    public final io.reactivex.subjects.BehaviorSubject subject;

    public ErrorForwarder(UserStateRegistry userStateRegistry, io.reactivex.subjects.BehaviorSubject subject) {
        this.registry = userStateRegistry;
        this.subject = subject;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        io.reactivex.subjects.BehaviorSubject subject = this.subject;
        Intrinsics.checkNotNullExpressionValue(th, "it");
        // LibraryHelper.toError builds the state with the registry's context; the state is emitted
        // whether or not the subject is still held in the registry's map.
        subject.onNext(LibraryHelper.toError(th, this.registry.context));
    }
}

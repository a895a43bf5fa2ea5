package app.service.state;

import a1.u.c.Intrinsics;

import app.article.share.LibraryHelper;

import n1.b.d0.Consumer;

/**
 * Turns a failure into an error view state on the given subject.
 */
public final class ErrorForwarder<T> implements Consumer {
    public final UserStateRegistry registry;
    public final n1.b.j0.a subject;

    public ErrorForwarder(UserStateRegistry userStateRegistry, n1.b.j0.a subject) {
        this.registry = userStateRegistry;
        this.subject = subject;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        n1.b.j0.a subject = this.subject;
        Intrinsics.d(th, "it");
        // The registry is used only for its context when building the error state.
        subject.c(LibraryHelper.toError(th, this.registry.context));
    }
}

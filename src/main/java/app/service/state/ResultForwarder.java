/*
 * Success consumer for a user-profile load: it wraps the received UserSocialProfile in
 * ViewState.Success and emits it on the given subject.
 */
package app.service.state;

import app.core.dialogs.ViewState;
import app.profile.model.UserSocialProfile;

import io.reactivex.functions.Consumer;

public final class ResultForwarder<T> implements Consumer {
    public final io.reactivex.subjects.BehaviorSubject subject;

    public ResultForwarder(io.reactivex.subjects.BehaviorSubject subject) {
        this.subject = subject;
    }

    @Override
    public void accept(Object obj) {
        // The cast expects the stream to emit UserSocialProfile values; any other type fails with
        // a ClassCastException.
        UserSocialProfile userSocialProfile = (UserSocialProfile) obj;
        this.subject.onNext(new ViewState.Success<>(userSocialProfile, false));
    }
}

/*
 * Lazily creates and caches a BehaviorSubject of profile view state for each user id, with Idle as
 * its first value. ErrorForwarder reads this registry's context to build its error states.
 */
package app.service.state;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.core.dialogs.ViewState;
import app.profile.model.UserSocialProfile;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Keeps one state subject per user id.
 */
public final class UserStateRegistry {
    public final Context context;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final Map<String, io.reactivex.subjects.BehaviorSubject<ViewState<UserSocialProfile>>> subjects = new HashMap<>();

    public UserStateRegistry(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * The same id returns the same subject on every call; a null id is rejected by the Kotlin null
     * checks before the map is read.
     */
    public final io.reactivex.subjects.BehaviorSubject<ViewState<UserSocialProfile>> getUserSubject(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(userId, "id");
        io.reactivex.subjects.BehaviorSubject<ViewState<UserSocialProfile>> subject = this.subjects.get(userId);
        if (subject == null) {
            subject = io.reactivex.subjects.BehaviorSubject.createDefault(new ViewState.Idle<>());
            this.subjects.put(userId, subject);
        }
        return subject;
    }
}

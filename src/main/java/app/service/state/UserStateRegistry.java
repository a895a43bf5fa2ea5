package app.service.state;

import a1.u.c.Intrinsics;

import android.content.Context;

import app.core.dialogs.ViewState;
import app.profile.model.UserSocialProfile;

import java.util.HashMap;
import java.util.Map;

import n1.b.c0.CompositeDisposable;

/**
 * Keeps one state subject per user id.
 */
public final class UserStateRegistry {
    /**
     * Context used when mapping errors to view states.
     */
    public final Context context;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Keyed by user id; entries are never removed here, so the map grows with each distinct id.
     */
    public final Map<String, n1.b.j0.a<ViewState<UserSocialProfile>>> subjects = new HashMap<>();

    public UserStateRegistry(Context context) {
        Intrinsics.e(context, "context");
        this.context = context;
    }

    /**
     * Returns the existing subject or creates one starting at Idle, so repeated calls share state.
     */
    public final n1.b.j0.a<ViewState<UserSocialProfile>> getUserSubject(String userId) {
        Intrinsics.e(userId, "userId");
        // Null ids are rejected before the map lookup.
        Intrinsics.e(userId, "id");
        n1.b.j0.a<ViewState<UserSocialProfile>> subject = this.subjects.get(userId);
        if (subject == null) {
            subject = n1.b.j0.a.q(new ViewState.Idle<>());
            this.subjects.put(userId, subject);
        }
        return subject;
    }
}

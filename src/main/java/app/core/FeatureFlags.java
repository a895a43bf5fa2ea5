package app.core;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Switches the app can turn on while it runs; the article page offers translation while settings
 * holds true.
 */
public final class FeatureFlags {
    public final BehaviorSubject<Boolean> settings = BehaviorSubject.createDefault(false);
}

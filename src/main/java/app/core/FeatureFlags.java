package app.core;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Switches the app can turn on while it runs; the HTML article view offers translation while settings
 * holds true: the UI flags' translation switch (ServiceLocator.uiFlags.enabled), which the article menu follows.
 */
public final class FeatureFlags {
    public final BehaviorSubject<Boolean> settings;

    public FeatureFlags(BehaviorSubject<Boolean> translation) {
        settings = translation;
    }
}

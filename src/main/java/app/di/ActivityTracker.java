package app.di;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity the shown screen was last attached to, without keeping it alive.
 */
public final class ActivityTracker {
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public void onActivityAttached(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}

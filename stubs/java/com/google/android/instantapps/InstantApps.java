package com.google.android.instantapps;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the Instant Apps library, which Maven does not serve: answers from the platform's
 * own package manager, so an installed app is never an instant app.
 */
public final class InstantApps {
    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getPackageManager().isInstantApp();
    }
}

/*
 * Reads the versionName of the running app's own package once, at construction.
 */
package app.client.base.main.core.info;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as shown on the about screen.
 */
public final class GeneralInfo {
    public final String versionName;

    public GeneralInfo(Context context) {
        String name;
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find the package, the version is empty rather than an
            // exception.
            name = "";
        }
        this.versionName = name;
    }
}

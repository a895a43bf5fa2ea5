/*
 * Filters a directory listing down to APK files whose package name equals this app's, parsing each
 * candidate archive through the package manager.
 */
package app.deviceid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.core.dialogs.Holder;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks, among the preinstalled packages, the APKs of this app, whose affiliation file DeviceId
 * then reads.
 */
final class AffiliationFilter implements FilenameFilter {
    private final PackageManager packageManager;
    private final Context context;

    AffiliationFilter(Holder<String> affiliation, PackageManager packageManager, Context context) {
        this.packageManager = packageManager;
        this.context = context;
    }

    @Override
    public boolean accept(File dir, String name) {
        // The suffix check is case-sensitive and runs first, so non-APK files are never parsed.
        if (!name.endsWith(".apk")) {
            return false;
        }
        PackageInfo info = packageManager.getPackageArchiveInfo(new File(dir, name).getPath(), 0);
        // A file the package manager cannot read gives null and is rejected.
        return info != null && context.getPackageName().equals(info.packageName);
    }
}

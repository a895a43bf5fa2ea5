package app.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The app's package name and the fingerprint of its signing certificate.
 */
public final class AppIdentity {
    public final Context context;
    public final String packageName;

    public AppIdentity(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    /** The SHA-1 of the first signing certificate in upper-case hex, or null when it can't be read. */
    public String getCertificateFingerprint() {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

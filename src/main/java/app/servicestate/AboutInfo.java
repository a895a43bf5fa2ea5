/*
 * Builds a version label and an optional logo drawable ID once, in the constructor. The label
 * joins the pref_version string and the app's version name with a space. The logo is looked up as
 * the drawable logo_about in the app's own package.
 */
package app.servicestate;

import android.content.Context;

import app.client.base.main.core.info.GeneralInfo;

import com.evsanor.stlouis.android.hc.R;

import kotlin.jvm.internal.Intrinsics;

public final class AboutInfo {
    public final Integer logoResId;
    public final String versionLabel;

    public AboutInfo(Context context, GeneralInfo generalInfo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
        this.versionLabel = context.getString(R.string.pref_version) + " " + generalInfo.versionName;
        Intrinsics.checkNotNullParameter(context, "$this$getResourceId");
        Intrinsics.checkNotNullParameter("logo_about", "");
        Intrinsics.checkNotNullParameter("drawable", "type");
        // -1 stands for a missing logo resource
        int resId = -1;
        try {
            Integer identifier = Integer.valueOf(context.getResources().getIdentifier("logo_about", "drawable", context.getPackageName()));
            // getIdentifier returns 0 when no such resource exists, so 0 becomes null and resId
            // stays -1.
            if (!(identifier.intValue() != 0)) {
                identifier = null;
            }
            if (identifier != null) {
                int value = identifier.intValue();
                resId = value;
            }
        } catch (Exception e) {
        }
        // -1 becomes null, so callers need only a null check for a missing logo.
        Integer logo = Integer.valueOf(resId);
        if (!(logo.intValue() != -1)) {
            logo = null;
        }
        this.logoResId = logo;
    }

    public Integer getLogoResId() {
        return logoResId;
    }

    public String getVersionLabel() {
        return versionLabel;
    }
}

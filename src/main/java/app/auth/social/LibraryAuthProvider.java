/*
 * Describes the library sign-in option: it passes the provider name "library", two localized
 * strings and true to SocialAuthProvider, and supplies the library logo, icon and colour
 * resources, with one colour used for both border and background.
 */
package app.auth.social;

import android.content.Context;

import com.evsanor.stlouis.android.hc.R;

public class LibraryAuthProvider extends SocialAuthProvider {

    public LibraryAuthProvider(Context context) {
        super("library",
                context.getString(R.string.auth_library),
                context.getString(R.string.onboarding_authorization_library), true);
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ic_library;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_library_id_icon;
    }

    @Override
    public int getTextColor() {
        return R.color.white;
    }

    @Override
    public int getBrandColor() {
        return R.color.library_color;
    }

    @Override
    public int getBorderColor() {
        return R.color.library_login_bg;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.library_login_bg;
    }
}

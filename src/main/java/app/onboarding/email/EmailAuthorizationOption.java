/*
 * Supplies display data for an email authorization choice: a label from string resources, one
 * shared colour resource, a mail icon and the provider key "email". The context is used only to
 * resolve strings. The lifecycle, permission, share and login callbacks have empty bodies, so
 * calling them through this class has no effect.
 */
package app.onboarding.email;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import app.social.ArticleAccessChecker;

public final class EmailAuthorizationOption implements ArticleAccessChecker {
    public final Context context;

    @Override
    public String getTitle() {
        // Title and subtitle resolve the same string resource.
        String title = this.context.getString(R.string.onboarding_authorization_email);
        return title;
    }

    @Override
    public String getSubtitle() {
        String label = this.context.getString(R.string.onboarding_authorization_email);
        return label;
    }

    @Override
    public int getBackgroundColor() {
        // These return resource ids, not resolved colours, and background, brand and border share
        // one id.
        return R.color.email_color;
    }

    @Override
    public int getBrandColor() {
        return R.color.email_color;
    }

    @Override
    public int getBorderColor() {
        return R.color.email_color;
    }

    @Override
    public String getProvider() {
        return "email";
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ic_mail_icon;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_mail_icon;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public int getTextColor() {
        return R.color.white;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
    }

    @Override
    public void share(Activity activity, Service service, ArticleAccessChecker.AuthCallback callback) {
    }

    @Override
    public void login(Activity activity, Service service, boolean linkToCurrentAccount, String command, ArticleAccessChecker.AuthCallback callback) {
    }

    public EmailAuthorizationOption(Context context) {

        super();
        this.context = context;
    }
}

package app.torsatra.access;

import app.social.ArticleAccessChecker;
import io.reactivex.functions.Consumer;

/**
 * Hands the answer to a permission request to each sign-in provider it is given.
 */
public final class PermissionResult implements Consumer<ArticleAccessChecker> {

    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResult(String[] permissions, int[] grantResults) {
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public void accept(ArticleAccessChecker provider) {
        provider.onRequestPermissionsResult(permissions, grantResults);
    }
}

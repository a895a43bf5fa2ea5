/*
 * Turns a manage-subscription reply into the account popup menu. It reads the URL from the reply's
 * params object and passes it, with a title, to showAccountPopupMenu for the same view and profile
 * source.
 */
package app.account.details;

import android.view.View;

import com.google.gson.JsonObject;
import com.evsanor.stlouis.android.hc.R;

import app.social.ArticleAccessChecker;
import io.reactivex.functions.Consumer;

public final class ManageUrlConsumer implements Consumer<JsonObject> {
    public final AccountDetailsFragment screen;
    public final View view;
    public final ArticleAccessChecker profileSource;

    public ManageUrlConsumer(AccountDetailsFragment accountDetailsFragment, View view, ArticleAccessChecker articleAccessChecker) {
        this.screen = accountDetailsFragment;
        this.view = view;
        this.profileSource = articleAccessChecker;
    }

    @Override
    public final void accept(JsonObject jsonObject) {
        AccountDetailsFragment accountDetailsFragment = this.screen;
        // The reply must hold params.url as a string, or this line throws.
        String url = jsonObject.getAsJsonObject("params").get("url").getAsString();
        String manageTitle = accountDetailsFragment.getString(R.string.manage);
        // The reply's title is used only when it is present and a JSON primitive; otherwise the
        // localized "manage" string is used.
        accountDetailsFragment.showAccountPopupMenu(this.view, this.profileSource, jsonObject.get("title") != null && jsonObject.get("title").isJsonPrimitive() ? jsonObject.get("title").getAsString() : manageTitle, url);
    }
}

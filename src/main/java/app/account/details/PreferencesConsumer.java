/*
 * Receives a pair of maps. It keeps only the values of the first map as the screen's social
 * accounts and the whole second map as the account names, then refreshes the screen.
 */
package app.account.details;

import java.util.Map;

import androidx.core.util.Pair;
import io.reactivex.functions.Consumer;

public final class PreferencesConsumer implements Consumer<Pair<Map, Map>> {
    public final AccountDetailsFragment screen;

    public PreferencesConsumer(AccountDetailsFragment accountDetailsFragment) {
        this.screen = accountDetailsFragment;
    }

    @Override
    public final void accept(Pair<Map, Map> pair) {
        AccountDetailsFragment accountDetailsFragment = this.screen;
        accountDetailsFragment.socialAccounts = pair.first.values();
        accountDetailsFragment.socialAccountNames = pair.second;
        accountDetailsFragment.refreshContent();
    }
}

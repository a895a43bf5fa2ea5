/*
 * Receives the subscription state paired with registration fields keyed by int id and stores both
 * on the screen. Both fields are set before the single refresh call, so the refresh sees the new
 * pair together.
 */
package app.account.details;

import android.util.SparseArray;

import androidx.core.util.Pair;
import app.core.dialogs.SubscriptionState;
import app.registration2.RegistrationField;
import io.reactivex.functions.Consumer;

public final class SettingsConsumer implements Consumer<Pair<SubscriptionState, SparseArray<RegistrationField>>> {
    public final AccountDetailsFragment screen;

    public SettingsConsumer(AccountDetailsFragment accountDetailsFragment) {
        this.screen = accountDetailsFragment;
    }

    @Override
    public final void accept(Pair<SubscriptionState, SparseArray<RegistrationField>> pair) {
        AccountDetailsFragment accountDetailsFragment = this.screen;
        accountDetailsFragment.subscription = pair.first;
        accountDetailsFragment.productsById = pair.second;
        accountDetailsFragment.refreshContent();
    }
}

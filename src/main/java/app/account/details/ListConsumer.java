/*
 * Receives a product list, stores it in the screen's products field, then asks the screen to
 * refresh its content.
 */
package app.account.details;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class ListConsumer implements Consumer<List> {
    public final AccountDetailsFragment screen;

    public ListConsumer(AccountDetailsFragment accountDetailsFragment) {
        this.screen = accountDetailsFragment;
    }

    @Override
    public final void accept(List list) {
        this.screen.products = list;
        this.screen.refreshContent();
    }
}

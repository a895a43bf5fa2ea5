/*
 * Consumer that sets the create-account view's country to the subscription country of each emitted
 * subscription state. The view is fixed at construction.
 */
package app.registration.form;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

import app.core.dialogs.SubscriptionState;

import io.reactivex.functions.Consumer;

public final class CreateAccountConsumer implements Consumer {
    @Override
    public final void accept(Object o) {
        CreateAccountView view = this.view;
        SubscriptionState it = (SubscriptionState) o;
        view.setCountry(it.subscriptionCountry());
    }

    public CreateAccountConsumer(CreateAccountView view) {
        this.view = view;
    }

    public final CreateAccountView view;
}

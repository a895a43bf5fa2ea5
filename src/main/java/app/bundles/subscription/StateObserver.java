/*
 * Receives view states from a stream and posts each one to the owner's compositeData. It does so
 * only while the owner's service is still the one captured when this observer was made, so results
 * for an earlier service are dropped.
 */
package app.bundles.subscription;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.core.dialogs.ViewState;

import io.reactivex.functions.Consumer;

public final class StateObserver<T> implements Consumer {
    public final BundleSubscriptionViewModel owner;
    public final Service service;

    @Override
    public void accept(Object o) {
        ViewState it = (ViewState) o;
        // Only publish when the result still belongs to the current service
        if (Objects.equals(this.owner.service, this.service)) {
            this.owner.compositeData.postValue(it);
        }
    }

    public StateObserver(BundleSubscriptionViewModel owner, Service service) {
        this.owner = owner;
        this.service = service;
    }
}

/*
 * RxJava consumer that reloads publications through the PublicationsViewModel on every
 * ProductChangedEvent; the event itself is not read, so any product change triggers a full reload.
 */
package app.issues.callbacks;

import io.reactivex.functions.Consumer;

import app.core.dialogs.events.ProductChangedEvent;

public final class ProductReloadConsumer implements Consumer<ProductChangedEvent> {
    public final PublicationsViewModel presenter;

    public ProductReloadConsumer(PublicationsViewModel publicationsViewModel) {
        this.presenter = publicationsViewModel;
    }

    @Override
    public final void accept(ProductChangedEvent productChangedEvent) {
        this.presenter.loadPublications();
    }
}

/*
 * Handles an error from the presenter's item stream by setting the browse view model's selected
 * flag to true; the throwable itself is not inspected.
 */
package app.browse.viewmodel;

public final class ErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public final DataProviderEventConsumer eventConsumer;

    public ErrorConsumer(DataProviderEventConsumer dataProviderEventConsumer) {
        this.eventConsumer = dataProviderEventConsumer;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object o) {
        Throwable error = (Throwable) o;
        this.eventConsumer.viewModel.selected.setValue(Boolean.TRUE);
    }
}

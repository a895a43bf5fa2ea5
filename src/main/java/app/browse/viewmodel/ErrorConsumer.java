package app.browse.viewmodel;

public final class ErrorConsumer<T> implements n1.b.d0.e {
    public final DataProviderEventConsumer eventConsumer;

    public ErrorConsumer(DataProviderEventConsumer dataProviderEventConsumer) {
        this.eventConsumer = dataProviderEventConsumer;
    }

    @Override // n1.b.d0.e
    public void accept(Object o) {
        Throwable error = (Throwable) o;
        this.eventConsumer.viewModel.selected.m(Boolean.TRUE);
    }
}

package app.home.hub;

/**
 * Publishes each emitted boolean as the hub's error state.
 */
public final class BooleanConsumer<T> implements n1.b.d0.e {
    public final HubViewModel viewModel;

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        viewModel.errorState.j(bool);
    }

    public BooleanConsumer(HubViewModel viewModel) {
        this.viewModel = viewModel;
    }
}

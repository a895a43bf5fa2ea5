/*
 * Reacts to a failed trial subscription change by showing the presenter's generic network-error
 * dialog; the throwable is not examined.
 */
package app.fensator;

public final class SubscribeErrorHandler implements io.reactivex.functions.Consumer<Throwable> {
    public final TrialPresenter presenter;

    public SubscribeErrorHandler(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) {
        presenter.showNetworkError();
    }
}

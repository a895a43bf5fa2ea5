/*
 * Reacts to any failure in the eligibility load chain by showing the presenter's generic
 * network-error dialog; the throwable itself is not inspected.
 */
package app.fensator;

public final class EligibilityErrorHandler implements io.reactivex.functions.Consumer<Throwable> {
    public final TrialPresenter presenter;

    public EligibilityErrorHandler(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) {
        presenter.showNetworkError();
    }
}

package app.fensator;

/**
 * Failure while loading eligibility; shows the generic network error dialog.
 */
public final class EligibilityErrorHandler implements n1.b.d0.e<Throwable> {
    public final TrialPresenter presenter;

    public EligibilityErrorHandler(TrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) {
        presenter.showNetworkError();
    }
}

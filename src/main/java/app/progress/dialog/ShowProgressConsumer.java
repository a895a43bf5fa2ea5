/*
 * Subscribe hook for the Single path. It shows a progress dialog through the ServiceLocator dialog
 * factory, stores it in transformer.dialog for later dismissal, and makes a cancel dispose the
 * subscription.
 */
package app.progress.dialog;

import app.di.ServiceLocator;

public final class ShowProgressConsumer implements io.reactivex.functions.Consumer {
  public final ContextErrorTransformer transformer;

  public ShowProgressConsumer(ContextErrorTransformer transformer) {
    this.transformer = transformer;
  }

  @Override public final void accept(final Object disposable) {
    ContextErrorTransformer transformer = this.transformer;
    transformer.dialog = ServiceLocator.getInstance().getDialogFactory().showProgressDialog(
      transformer.context,
      transformer.message,
      new DisposeOnCancelAlt((io.reactivex.disposables.Disposable) disposable));
  }
}

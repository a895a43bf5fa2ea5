/*
 * Subscribe hook for the Completable path. It shows a progress dialog through the dialog factory,
 * saves it on the transformer, and attaches DisposeOnCancel so a cancel disposes the subscription.
 */
package app.progress.dialog;

import app.di.ServiceLocator;

public final class ShowProgressConsumerAlt implements io.reactivex.functions.Consumer {
  public final ContextErrorTransformer transformer;

  public ShowProgressConsumerAlt(ContextErrorTransformer transformer) {
    this.transformer = transformer;
  }

  @Override public final void accept(final Object disposable) {
    ContextErrorTransformer transformer = this.transformer;
    transformer.dialog = ServiceLocator.getInstance().getDialogFactory().showProgressDialog(
      transformer.context,
      transformer.message,
      new DisposeOnCancel((io.reactivex.disposables.Disposable) disposable));
  }
}

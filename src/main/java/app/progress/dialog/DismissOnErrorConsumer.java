/*
 * Error hook for the Completable path. It dismisses the progress dialog; doOnError still passes
 * the error downstream.
 */
package app.progress.dialog;

public final class DismissOnErrorConsumer implements io.reactivex.functions.Consumer {
  public final ContextErrorTransformer transformer;

  public DismissOnErrorConsumer(ContextErrorTransformer transformer) {
    this.transformer = transformer;
  }

  @Override public final void accept(final Object throwable) {
    transformer.dismissDialog();
  }
}

/*
 * Success hook for the Single path. It ignores the value and dismisses the transformer's progress
 * dialog.
 */
package app.progress.dialog;

public final class DismissConsumer implements io.reactivex.functions.Consumer {
  public final ContextErrorTransformer transformer;

  public DismissConsumer(ContextErrorTransformer transformer) {
    this.transformer = transformer;
  }

  @Override public final void accept(final Object response) {
    transformer.dismissDialog();
  }
}

/*
 * Error hook for the Single path. It only dismisses the dialog, and the error continues downstream
 * unchanged.
 */
package app.progress.dialog;

public final class DismissOnErrorConsumerAlt implements io.reactivex.functions.Consumer {
  public final ContextErrorTransformer transformer;

  public DismissOnErrorConsumerAlt(ContextErrorTransformer transformer) {
    this.transformer = transformer;
  }

  @Override public final void accept(final Object throwable) {
    transformer.dismissDialog();
  }
}

/*
 * Used on the Single path: ShowProgressConsumer attaches it, so cancelling the progress dialog
 * disposes the Single's subscription.
 */
package app.progress.dialog;

import android.content.DialogInterface;

public final class DisposeOnCancelAlt implements DialogInterface.OnCancelListener {
  public final io.reactivex.disposables.Disposable disposable;

  public DisposeOnCancelAlt(io.reactivex.disposables.Disposable disposable) {
    this.disposable = disposable;
  }

  @Override public final void onCancel(DialogInterface dialogInterface) {
    disposable.dispose();
  }
}

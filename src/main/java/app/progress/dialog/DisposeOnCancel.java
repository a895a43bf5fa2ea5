/*
 * Used on the Completable path: ShowProgressConsumerAlt attaches it to the progress dialog, so
 * cancelling the dialog disposes the subscription it received.
 */
package app.progress.dialog;

import android.content.DialogInterface;

/**
 * Cancelling the dialog calls dispose on the stored Disposable.
 */
public final class DisposeOnCancel implements DialogInterface.OnCancelListener {
  public final io.reactivex.disposables.Disposable disposable;

  public DisposeOnCancel(io.reactivex.disposables.Disposable disposable) {
    this.disposable = disposable;
  }

  @Override public final void onCancel(DialogInterface dialogInterface) {
    disposable.dispose();
  }
}

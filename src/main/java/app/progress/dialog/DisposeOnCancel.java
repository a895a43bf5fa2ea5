package app.progress.dialog;

import android.content.DialogInterface;

/**
 * Cancelling the dialog calls dispose on the stored n1.b.c0.b.
 */
public final class DisposeOnCancel implements DialogInterface.OnCancelListener {
  public final n1.b.c0.b disposable;

  public DisposeOnCancel(n1.b.c0.b disposable) {
    this.disposable = disposable;
  }

  @Override public final void onCancel(DialogInterface dialogInterface) {
    disposable.dispose();
  }
}

package app.progress.dialog;

import android.content.DialogInterface;

/**
 * Behaves like DisposeOnCancel; ShowProgressConsumer attaches this one to its dialog.
 */
public final class DisposeOnCancelAlt implements DialogInterface.OnCancelListener {
  public final n1.b.c0.b disposable;

  public DisposeOnCancelAlt(n1.b.c0.b disposable) {
    this.disposable = disposable;
  }

  @Override public final void onCancel(DialogInterface dialogInterface) {
    disposable.dispose();
  }
}

/*
 * Dialog that sends back presses to an optional listener instead of handling them itself.
 */
package app.fragments.webviewer;

import android.app.Dialog;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class BackPressDialog extends Dialog {
    public OnBackListener listener;

    public interface OnBackListener {
        void onBack();
    }

    public BackPressDialog(Context context, int themeResId) {
        super(context, themeResId);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onBackPressed() {
        // With no listener set, a back press does nothing, because super.onBackPressed is never
        // called, so the dialog stays open.
        OnBackListener onBackListener = this.listener;
        if (onBackListener != null) {
            onBackListener.onBack();
        }
    }
}

/*
 * Click listener that either passes a back press on to a dialog or finishes the controller,
 * depending on the controller's dismissed flag.
 */
package app.fragments.webviewer;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final BackPressDialog dialog;
    public final DialogWrapperController navigator;

    public BackClickListener(BackPressDialog dialog, DialogWrapperController navigator, View view) {
        this.dialog = dialog;
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View view) {
        DialogWrapperController navigator = this.navigator;
        // dismissed is read at click time, so the same listener can take either branch over its
        // lifetime.
        if (navigator.dismissed) {
            dialog.onBackPressed();
        } else {
            navigator.finish();
        }
    }
}

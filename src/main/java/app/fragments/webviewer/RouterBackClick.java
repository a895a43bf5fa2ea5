/*
 * Back button handler for a settings controller that delegates to its router's handleBack.
 */
package app.fragments.webviewer;

import android.view.View;

public final class RouterBackClick implements View.OnClickListener {
    public final SettingsController holder;

    public RouterBackClick(SettingsController settingsController) {
        this.holder = settingsController;
    }

    @Override
    public final void onClick(View view) {
        this.holder.getRouter().handleBack();
    }
}

/*
 * Click listener that asks the given user-info view's close listener to close, whichever view was
 * clicked.
 */
package app.registration.form;

import android.view.View;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;

public final class CloseOnClickListener implements View.OnClickListener {
    public final BaseUserInfoView infoView;

    @Override
    public final void onClick(View view) {
        this.infoView.closeListener.close();
    }

    public CloseOnClickListener(BaseUserInfoView infoView) {
        this.infoView = infoView;
    }
}

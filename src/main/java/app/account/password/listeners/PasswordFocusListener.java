/*
 * Checks the new password field on focus change. Focus in clears its error, and focus out sets the
 * too-short error when the field has fewer than six characters: "abc12" (5) fails, "abc123" (6)
 * passes.
 */
package app.account.password.listeners;

import android.view.View;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.stlouis.android.hc.R;

public class PasswordFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public PasswordFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.passwordLayout.setError(null);
        } else if (view.passwordLayout.getEditText().getText().toString().length() < 6) {
            view.passwordLayout.setError(view.getString(R.string.error_password_short));
        }
    }
}

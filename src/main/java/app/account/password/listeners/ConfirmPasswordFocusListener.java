/*
 * Checks the confirm-password field on focus change. Gaining focus clears its error. Losing focus
 * compares it with the password field and sets the mismatch error when they differ.
 */
package app.account.password.listeners;

import android.view.View;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.stlouis.android.hc.R;

public class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public ConfirmPasswordFocusListener(ChangePasswordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.confirmLayout.setError(null);
        } else {
            String passwordStr = view.passwordLayout.getEditText().getText().toString();
            final String confirmStr = view.confirmLayout.getEditText().getText().toString();
            // The comparison is exact and case-sensitive, and two empty fields count as matching.
            if (!passwordStr.equals(confirmStr)) {
                view.confirmLayout.setError(view.getString(R.string.error_passwords_not_match));
            }
        }
    }
}
